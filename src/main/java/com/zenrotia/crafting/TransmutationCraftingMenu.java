package com.zenrotia.crafting;

import com.zenrotia.registry.ModRegistries;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.container.TransmutationContainer;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.CommonHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A transmutation menu, wrapping ProjectE's {@link TransmutationContainer}, with an added 3x3
 * crafting grid and result slot. It can be opened from the crafting table block or from an
 * item held in hand.
 *
 * Each grid slot holds either a real item or a placeholder that stands in for an item paid
 * for with EMC when crafting; {@link #isPlaceholder(int)} tells the two apart and
 * {@code CraftingSources} supplies items, values and placeholders.
 */
public class TransmutationCraftingMenu extends TransmutationContainer {

	/* Button ids sent from the client. Selections are 100 + index into the current recipe list. */
	public static final int BUTTON_PREFER_TABLE = 0;
	public static final int BUTTON_PREFER_INVENTORY = 1;
	public static final int BUTTON_CLEAR_GRID = 2;
	public static final int BUTTON_SELECT_RECIPE = 100;

	public static final int GRID_SIZE = 3 * 3;

	/** {@link ContainerLevelAccess#NULL} when opened from a held item. */
	private final ContainerLevelAccess access;
	private final Player player;
	private final TransientCraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
	private final ResultContainer resultSlots = new ResultContainer();
	/** Bitmask of the placeholder grid slots, synced so the client draws EMC instead of items. */
	private final DataSlot placeholders = DataSlot.standalone();

	private int gridStart;
	private int resultIndex;
	private int playerInventoryStart = Integer.MAX_VALUE;
	/** Exclusive end of the player inventory slots. */
	private int playerInventoryEnd;
	private boolean preferInventory;
	/** Suppresses recipe resolution while the grid is rewritten slot by slot. */
	private boolean suppressUpdates;
	/** Whether the placeholders were affordable at the last result update; a change re-runs the update. */
	private boolean lastAffordable = true;
	@Nullable
	private RecipeHolder<CraftingRecipe> lastRecipe;
	/** Recipe chosen from the recipe list, preferred while it still matches the grid. */
	@Nullable
	private ResourceLocation selectedRecipe;

	/** Open payload layout: boolean hasHand, then the hand and the selected slot if present. */
	public static TransmutationCraftingMenu fromNetwork(int windowId, Inventory inv, RegistryFriendlyByteBuf buf) {
		if (buf.readBoolean()) {
			// This must read the values in the same order writeOpenData writes them: a flag, then
			// the hand, then the selected slot as a byte.
			return new TransmutationCraftingMenu(windowId, inv, buf.readEnum(InteractionHand.class), buf.readByte());
		}
		return new TransmutationCraftingMenu(windowId, inv, ContainerLevelAccess.NULL);
	}

	public TransmutationCraftingMenu(int windowId, Inventory inv, ContainerLevelAccess access) {
		super(windowId, inv);
		this.access = access;
		player = inv.player;
		addCraftingSlots(inv);
	}

	public TransmutationCraftingMenu(int windowId, Inventory inv, InteractionHand hand, int selected) {
		super(windowId, inv, hand, selected);
		access = ContainerLevelAccess.NULL;
		player = inv.player;
		addCraftingSlots(inv);
	}

	/** Writes the payload read by {@link #fromNetwork}. */
	public static void writeOpenData(RegistryFriendlyByteBuf buf, @Nullable InteractionHand hand, int selected) {
		buf.writeBoolean(hand != null);
		if (hand != null) {
			buf.writeEnum(hand);
			buf.writeByte(selected);
		}
	}

	private void addCraftingSlots(Inventory inv) {
		for (Slot slot : slots) {
			if (slot.container == inv) {
				// This range spans every slot backed by the player inventory and is the target
				// range of all shift-moves here.
				playerInventoryStart = Math.min(playerInventoryStart, slot.index);
				playerInventoryEnd = Math.max(playerInventoryEnd, slot.index + 1);
			}
		}
		// The grid is added after every inherited slot, and the result slot comes directly after
		// the grid, so resultIndex is gridStart + 9.
		gridStart = slots.size();
		for (int i = 0; i < GRID_SIZE; i++) {
			addSlot(new GridSlot(i));
		}
		resultIndex = slots.size();
		addSlot(new TerminalResultSlot(inv.player));
		// Registering the bitmask as a data slot keeps the client's placeholder flags in step with
		// the server.
		addDataSlot(placeholders);
	}

	@Nullable
	private Level serverLevel() {
		// Returns null on the client, which limits recipe resolution and onCraftedBy to the
		// server.
		return player.level().isClientSide ? null : player.level();
	}

	@Override
	public @NotNull MenuType<?> getType() {
		return ModRegistries.CRAFTING_MENU.get();
	}

	@Override
	public boolean stillValid(@NotNull Player player) {
		//Held-item menus use ProjectE's validation; otherwise the table block is checked
		return hand != null ? super.stillValid(player) : stillValid(access, player, ModRegistries.CRAFTING_TABLE.get());
	}

	public boolean isPreferInventory() {
		return preferInventory;
	}

	public void setPreferInventory(boolean preferInventory) {
		this.preferInventory = preferInventory;
	}

	public boolean isCraftingGrid(Container container) {
		return container == craftSlots;
	}

	public boolean isResult(Container container) {
		return container == resultSlots;
	}

	public boolean isPlaceholder(int gridIndex) {
		// Bit i marks grid slot i, so nine bits are used. For example, placeholders in slots 0 and
		// 4 give a mask of 0b10001 = 17.
		return (placeholders.get() >> gridIndex & 1) != 0;
	}

	private void setPlaceholder(int gridIndex, boolean placeholder) {
		int mask = placeholders.get();
		placeholders.set(placeholder ? mask | 1 << gridIndex : mask & ~(1 << gridIndex));
	}

	/**
	 * Total EMC needed to create every placeholder in the current grid, or null if any
	 * placeholder has no learned value.
	 */
	@Nullable
	public BigInteger placeholderCost() {
		BigInteger total = BigInteger.ZERO;
		for (int i = 0; i < GRID_SIZE; i++) {
			if (isPlaceholder(i)) {
				long value = CraftingSources.learnedValue(transmutationInventory, craftSlots.getItem(i));
				if (value <= 0) {
					return null;
				}
				total = total.add(BigInteger.valueOf(value));
			}
		}
		return total;
	}

	private boolean canAffordPlaceholders() {
		BigInteger cost = placeholderCost();
		return cost != null && transmutationInventory.getAvailableEmc().compareTo(cost) >= 0;
	}

	/** The recipes matching the grid, for the recipe chooser. */
	public List<RecipeHolder<CraftingRecipe>> matchingRecipes(Level level) {
		return level.getRecipeManager().getRecipesFor(RecipeType.CRAFTING, craftSlots.asCraftInput(), level);
	}

	public CraftingInput craftInput() {
		return craftSlots.asCraftInput();
	}

	private Optional<RecipeHolder<CraftingRecipe>> findRecipe(Level level, CraftingInput input) {
		//The explicitly selected recipe wins while it still matches; otherwise the usual lookup
		if (selectedRecipe != null) {
			for (RecipeHolder<CraftingRecipe> recipe : level.getRecipeManager().getRecipesFor(RecipeType.CRAFTING, input, level)) {
				if (recipe.id().equals(selectedRecipe)) {
					return Optional.of(recipe);
				}
			}
		}
		// lastRecipe is passed as a hint, so the previous recipe is tried first.
		return level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level, lastRecipe);
	}

	/** Whether the item is already in the grid or can be supplied from the player or the EMC knowledge. */
	public boolean canSupply(ItemStack template) {
		for (int i = 0; i < GRID_SIZE; i++) {
			if (ItemStack.isSameItemSameComponents(craftSlots.getItem(i), template)) {
				return true;
			}
		}
		return CraftingSources.isAvailable(player, transmutationInventory, template);
	}

	/**
	 * A crafting grid slot. Placeholders refuse pickup, as they are not real items.
	 */
	private class GridSlot extends Slot {

		GridSlot(int index) {
			super(craftSlots, index, 0, 0);
		}

		@Override
		public boolean mayPickup(@NotNull Player playerIn) {
			return !isPlaceholder(getContainerSlot());
		}
	}

	/**
	 * Result slot that can't be taken while the placeholders can't be paid for, teaches the
	 * crafted item to the transmutation knowledge and pays placeholders with EMC.
	 */
	private class TerminalResultSlot extends ResultSlot {

		TerminalResultSlot(Player player) {
			super(player, craftSlots, resultSlots, 0, 0, 0);
		}

		@Override
		public boolean mayPickup(@NotNull Player playerIn) {
			return canAffordPlaceholders();
		}

		@Override
		protected void checkTakeAchievements(@NotNull ItemStack stack) {
			// Only the server teaches knowledge, and only for a non-empty result that has an EMC
			// value.
			if (!TransmutationCraftingMenu.this.player.level().isClientSide && !stack.isEmpty() && IEMCProxy.INSTANCE.hasValue(stack)) {
				transmutationInventory.handleKnowledge(stack);
			}
			super.checkTakeAchievements(stack);
		}

		@Override
		public void onTake(@NotNull Player playerIn, @NotNull ItemStack stack) {
			// This override does not call the inherited onTake, so learning and achievements are
			// triggered here.
			checkTakeAchievements(stack);
			//Leftovers are computed against the grid before anything is consumed
			CraftingInput.Positioned positioned = craftSlots.asPositionedCraftInput();
			CraftingInput input = positioned.input();
			Level level = playerIn.level();
			// The crafting player is set only while leftovers are computed, so hooks can see who
			// is crafting, and it is reset to null straight afterwards.
			CommonHooks.setCraftingPlayer(playerIn);
			NonNullList<ItemStack> remaining = lastRecipe != null && lastRecipe.value().matches(input, level)
					? lastRecipe.value().getRemainingItems(input)
					: level.getRecipeManager().getRemainingItemsFor(RecipeType.CRAFTING, input, level);
			CommonHooks.setCraftingPlayer(null);
			BigInteger cost = BigInteger.ZERO;
			// Without suppression, every removeItem and setItem below would re-resolve the recipe
			// halfway through consumption. A single update runs after the loop instead.
			suppressUpdates = true;
			try {
				for (int y = 0; y < input.height(); y++) {
					for (int x = 0; x < input.width(); x++) {
						// The positioned input is trimmed to the recipe's bounds, so its
						// coordinates are shifted back by left and top to find the grid slot. For
						// example, a 2x2 recipe in the lower-right corner has left 1 and top 1, so
						// x 0, y 0 maps to 1 + 1 * 3 = 4.
						int i = x + positioned.left() + (y + positioned.top()) * craftSlots.getWidth();
						ItemStack inSlot = craftSlots.getItem(i);
						// The leftovers are indexed in trimmed input coordinates, using the
						// input's width rather than the grid's width.
						ItemStack leftover = remaining.get(x + y * input.width());
						// A placeholder slot is not consumed; it stays in place for the next
						// craft, and only one item's learned value is added to the cost.
						if (isPlaceholder(i)) {
							//Paid for with EMC; a leftover is a real item and goes to the inventory
							cost = cost.add(BigInteger.valueOf(CraftingSources.learnedValue(transmutationInventory, inSlot)));
							if (!leftover.isEmpty()) {
								playerIn.getInventory().placeItemBackInInventory(leftover);
							}
							continue;
						}
						// The template is copied before removal, because removing the last item
						// empties the slot and the refill below still needs to know which item was
						// there.
						ItemStack template = inSlot.copyWithCount(1);
						if (!inSlot.isEmpty()) {
							craftSlots.removeItem(i, 1);
							inSlot = craftSlots.getItem(i);
						}
						if (!leftover.isEmpty()) {
							//Leftovers stay in the grid where possible, otherwise go to the inventory or are dropped
							if (inSlot.isEmpty()) {
								craftSlots.setItem(i, leftover);
							} else if (ItemStack.isSameItemSameComponents(inSlot, leftover)) {
								leftover.grow(inSlot.getCount());
								craftSlots.setItem(i, leftover);
							} else if (!playerIn.getInventory().add(leftover)) {
								playerIn.drop(leftover, false);
							}
						} else if (inSlot.isEmpty()) {
							//Emptied slots are refilled from the inventory if preferred, otherwise with a placeholder
							ItemStack refill = preferInventory
									? CraftingSources.takeFromInventory(playerIn, template, 1)
									: ItemStack.EMPTY;
							if (!refill.isEmpty()) {
								craftSlots.setItem(i, refill);
							} else if (CraftingSources.learnedValue(transmutationInventory, template) > 0) {
								setPlaceholder(i, true);
								craftSlots.setItem(i, CraftingSources.placeholder(template));
							}
						}
					}
				}
			} finally {
				suppressUpdates = false;
			}
			// EMC is deducted only on the server, once, after the whole grid has been processed.
			if (!playerIn.level().isClientSide && cost.signum() > 0) {
				transmutationInventory.removeEmc(cost);
			}
			updateResult();
		}
	}

	@Override
	public void slotsChanged(@NotNull Container inventory) {
		if (inventory == craftSlots && !suppressUpdates) {
			updateResult();
		}
	}

	private void updateResult() {
		Level level = serverLevel();
		// The client never resolves recipes; the result slot is filled on the server and synced.
		if (level == null) {
			return;
		}
		CraftingInput input = craftSlots.asCraftInput();
		ItemStack result = ItemStack.EMPTY;
		//Recorded even without a recipe so broadcastChanges can notice a change
		lastAffordable = canAffordPlaceholders();
		Optional<RecipeHolder<CraftingRecipe>> recipe = findRecipe(level, input);
		if (recipe.isPresent() && player instanceof ServerPlayer serverPlayer
				&& resultSlots.setRecipeUsed(level, serverPlayer, recipe.get()) && lastAffordable) {
			lastRecipe = recipe.get();
			ItemStack assembled = recipe.get().value().assemble(input, level.registryAccess());
			if (assembled.isItemEnabled(level.enabledFeatures())) {
				result = assembled;
			}
		}
		resultSlots.setItem(0, result);
	}

	@Override
	public void broadcastChanges() {
		//The available EMC can change without any grid change, so affordability is re-checked here
		if (!suppressUpdates && placeholders.get() != 0 && canAffordPlaceholders() != lastAffordable) {
			updateResult();
		}
		super.broadcastChanges();
	}

	@Override
	public void clicked(int slotId, int button, @NotNull ClickType clickType, @NotNull Player player) {
		// Shift-clicking the result crafts repeatedly instead of taking one result.
		if (slotId == resultIndex && clickType == ClickType.QUICK_MOVE) {
			quickCraftStack(player);
			return;
		}
		//In table mode a plain click with an EMC-backed stack places a placeholder instead of the item
		if (slotId >= gridStart && slotId < gridStart + GRID_SIZE && clickType == ClickType.PICKUP
				&& !preferInventory && canBecomePlaceholder(getCarried())) {
			placeCarriedAsPlaceholder(player, slotId - gridStart);
			return;
		}
		if (slotId >= gridStart && slotId < gridStart + GRID_SIZE && isPlaceholder(slotId - gridStart)) {
			clickPlaceholder(slotId - gridStart, button, clickType);
			return;
		}
		super.clicked(slotId, button, clickType, player);
	}

	/**
	 * Whether a stack can be kept as an EMC placeholder rather than a real item: it must have
	 * an EMC value and its placeholder must be the same item as the stack itself.
	 */
	public boolean canBecomePlaceholder(ItemStack stack) {
		return !stack.isEmpty() && IEMCProxy.INSTANCE.hasValue(stack)
				&& ItemStack.isSameItemSameComponents(CraftingSources.placeholder(stack), stack);
	}

	private void placeCarriedAsPlaceholder(Player player, int index) {
		ItemStack carried = getCarried();
		//On the server the item is learned first; without a learned value it can't become a placeholder
		if (!player.level().isClientSide && CraftingSources.learnedValue(transmutationInventory, carried) <= 0) {
			transmutationInventory.handleKnowledge(carried);
			if (CraftingSources.learnedValue(transmutationInventory, carried) <= 0) {
				return;
			}
		}
		ItemStack placeholder = CraftingSources.placeholder(carried);
		if (isPlaceholder(index) && ItemStack.isSameItemSameComponents(craftSlots.getItem(index), placeholder)) {
			return; //already standing in for that item
		}
		suppressUpdates = true;
		try {
			// Any real item previously in the slot goes back to the player.
			clearSlot(player, index);
			setPlaceholder(index, true);
			craftSlots.setItem(index, placeholder);
		} finally {
			suppressUpdates = false;
			updateResult();
		}
	}

	private void clickPlaceholder(int gridIndex, int button, ClickType clickType) {
		ItemStack carried = getCarried();
		if (clickType == ClickType.PICKUP && !carried.isEmpty()) {
			//Placing a real stack over a placeholder turns the slot into real content
			int amount = button == 0 ? carried.getCount() : 1;
			setPlaceholder(gridIndex, false);
			craftSlots.setItem(gridIndex, carried.split(Math.min(amount, craftSlots.getMaxStackSize(carried))));
			setCarried(carried);
		} else if (clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE || clickType == ClickType.THROW) {
			setPlaceholder(gridIndex, false);
			craftSlots.setItem(gridIndex, ItemStack.EMPTY);
		}
	}

	/** Shift-clicking the result crafts repeatedly, up to one full stack of the result. */
	private void quickCraftStack(Player player) {
		Slot slot = slots.get(resultIndex);
		if (!slot.hasItem()) {
			return;
		}
		ItemStack first = slot.getItem().copy();
		int target = first.getMaxStackSize();
		int produced = 0;
		while (slot.hasItem() && ItemStack.isSameItemSameComponents(slot.getItem(), first) && slot.mayPickup(player)
				&& (produced == 0 || produced + slot.getItem().getCount() <= target)) {
			int crafted = quickCraftOnce(player, slot);
			if (crafted <= 0) {
				break;
			}
			produced += crafted;
		}
	}

	/** Moves one craft's result into the player inventory, like {@link net.minecraft.world.inventory.CraftingMenu#quickMoveStack}. */
	private int quickCraftOnce(Player player, Slot slot) {
		ItemStack result = slot.getItem();
		ItemStack original = result.copy();
		Level level = serverLevel();
		if (level != null) {
			result.getItem().onCraftedBy(result, level, player);
		}
		// The end index is exclusive. Reverse order fills from the last inventory slot backwards,
		// as in vanilla shift-crafting.
		if (!moveItemStackTo(result, playerInventoryStart, playerInventoryEnd, true)) {
			return 0;
		}
		slot.onQuickCraft(result, original);
		if (result.isEmpty()) {
			slot.setByPlayer(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}
		slot.onTake(player, result);
		if (!result.isEmpty()) {
			player.drop(result, false);
		}
		// Returns the full count of the craft even when part of it could not be moved and was
		// dropped.
		return original.getCount();
	}

	@Override
	public @NotNull ItemStack quickMoveStack(@NotNull Player player, int slotIndex) {
		// Shift-clicks on the result are handled in clicked via quickCraftStack, so they never
		// reach this method.
		if (slotIndex == resultIndex) {
			return ItemStack.EMPTY;
		}
		if (slotIndex >= gridStart && slotIndex < gridStart + GRID_SIZE) {
			Slot slot = slots.get(slotIndex);
			if (!slot.hasItem()) {
				return ItemStack.EMPTY;
			}
			ItemStack stack = slot.getItem();
			ItemStack original = stack.copy();
			if (!moveItemStackTo(stack, playerInventoryStart, playerInventoryEnd, true)) {
				return ItemStack.EMPTY;
			}
			if (stack.isEmpty()) {
				slot.setByPlayer(ItemStack.EMPTY);
			} else {
				slot.setChanged();
			}
			return original;
		}
		return super.quickMoveStack(player, slotIndex);
	}

	@Override
	public boolean canTakeItemForPickAll(@NotNull ItemStack stack, @NotNull Slot slot) {
		//Double-click gathering never takes from the result or from placeholders
		return slot.container != resultSlots && !isPlaceholderSlot(slot) && super.canTakeItemForPickAll(stack, slot);
	}

	@Override
	public boolean canDragTo(@NotNull Slot slot) {
		//In table mode, EMC-backed stacks can't be dragged over the grid; clicks place them as placeholders
		if (slot.container == craftSlots && !preferInventory && canBecomePlaceholder(getCarried())) {
			return false;
		}
		return !isPlaceholderSlot(slot) && super.canDragTo(slot);
	}

	private boolean isPlaceholderSlot(Slot slot) {
		return slot.container == craftSlots && isPlaceholder(slot.getContainerSlot());
	}

	/**
	 * Fills the grid from a list of accepted items per grid slot. Items already in place that
	 * are still accepted stay, other items are cleared, and empty slots are supplied from the
	 * inventory or as placeholders according to the placement mode. With {@code max}, the real
	 * items are then topped up from the inventory.
	 */
	public void fillGrid(ServerPlayer player, List<List<ItemStack>> alternatives, boolean max) {
		suppressUpdates = true;
		try {
			//Pass 1: clear slots holding items that aren't accepted there
			for (int i = 0; i < GRID_SIZE; i++) {
				ItemStack current = craftSlots.getItem(i);
				// Accepted items already in place are kept, together with their count.
				if (!current.isEmpty() && options(alternatives, i).stream()
						.noneMatch(option -> ItemStack.isSameItemSameComponents(option, current))) {
					clearSlot(player, i);
				}
			}
			//Pass 2: supply every empty slot that has options
			for (int i = 0; i < GRID_SIZE; i++) {
				List<ItemStack> options = options(alternatives, i);
				if (craftSlots.getItem(i).isEmpty() && !options.isEmpty()) {
					supplySlot(player, i, options);
				}
			}
			if (max) {
				topUpFromInventory(player);
			}
		} finally {
			suppressUpdates = false;
			updateResult();
		}
	}

	/** The options for a grid slot; a missing entry means nothing is wanted there. */
	private static List<ItemStack> options(List<List<ItemStack>> alternatives, int index) {
		// A list shorter than the grid leaves the trailing slots empty.
		return index < alternatives.size() ? alternatives.get(index) : List.of();
	}

	private void supplySlot(Player player, int index, List<ItemStack> options) {
		//Pass 0 takes from the inventory, pass 1 places a placeholder; the preferred source goes first
		int[] passes = preferInventory ? new int[]{0, 1} : new int[]{1, 0};
		for (int pass : passes) {
			for (ItemStack option : options) {
				if (pass == 0) {
					ItemStack taken = CraftingSources.takeFromInventory(player, option, 1);
					if (!taken.isEmpty()) {
						craftSlots.setItem(index, taken);
						return;
					}
				} else if (CraftingSources.learnedValue(transmutationInventory, option) > 0) {
					setPlaceholder(index, true);
					craftSlots.setItem(index, CraftingSources.placeholder(option));
					return;
				}
			}
		}
	}

	private void topUpFromInventory(Player player) {
		//Group the slots holding real items by item
		List<List<Integer>> groups = new ArrayList<>();
		for (int i = 0; i < GRID_SIZE; i++) {
			ItemStack stack = craftSlots.getItem(i);
			if (!stack.isEmpty() && !isPlaceholder(i)) {
				List<Integer> group = null;
				for (List<Integer> existing : groups) {
					// Slots are grouped by item and components, using each group's first slot as
					// the key.
					if (ItemStack.isSameItemSameComponents(craftSlots.getItem(existing.getFirst()), stack)) {
						group = existing;
						break;
					}
				}
				if (group == null) {
					group = new ArrayList<>();
					groups.add(group);
				}
				group.add(i);
			}
		}
		if (groups.isEmpty()) {
			return;
		}
		//sets = the per-slot count every group can reach, limited by stack size and the items available
		int sets = 64;
		int[] inGrid = new int[groups.size()];
		for (int g = 0; g < groups.size(); g++) {
			List<Integer> group = groups.get(g);
			ItemStack template = craftSlots.getItem(group.getFirst());
			for (int slot : group) {
				inGrid[g] += craftSlots.getItem(slot).getCount();
			}
			int total = inGrid[g] + CraftingSources.countInInventory(player, template);
			// Integer division rounds down, so every slot in the group can reach the count.
			sets = Math.min(sets, Math.min(template.getMaxStackSize(), total / group.size()));
		}
		int[] toAdd = new int[groups.size()];
		for (int g = 0; g < groups.size(); g++) {
			List<Integer> group = groups.get(g);
			ItemStack template = craftSlots.getItem(group.getFirst()).copyWithCount(1);
			// If sets is below what the group already holds, nothing is taken, and the spread
			// below only redistributes the items already in the grid.
			int wanted = sets * group.size();
			toAdd[g] = wanted <= inGrid[g] ? 0
					: CraftingSources.takeFromInventory(player, template, wanted - inGrid[g]).getCount();
		}
		//Spread each group's items evenly over its slots
		for (int g = 0; g < groups.size(); g++) {
			List<Integer> group = groups.get(g);
			ItemStack template = craftSlots.getItem(group.getFirst()).copyWithCount(1);
			int total = inGrid[g] + toAdd[g];
			// For example, 13 items over 3 slots give base 4 and extra 1, so the slots get 5, 4
			// and 4.
			int base = total / group.size();
			int extra = total % group.size();
			for (int n = 0; n < group.size(); n++) {
				craftSlots.setItem(group.get(n), template.copyWithCount(base + (n < extra ? 1 : 0)));
			}
		}
	}

	/** Empties one grid slot, returning real items to the player and discarding placeholders. */
	private void clearSlot(Player player, int index) {
		// removeItemNoUpdate avoids triggering slotsChanged. A placeholder's stack is discarded,
		// and only its bit is cleared.
		ItemStack stack = craftSlots.removeItemNoUpdate(index);
		if (isPlaceholder(index)) {
			setPlaceholder(index, false);
		} else if (!stack.isEmpty()) {
			player.getInventory().placeItemBackInInventory(stack);
		}
	}

	/** After a placement mode switch, swaps grid slots between real items and placeholders where possible. */
	private void swapGridSources(Player player) {
		suppressUpdates = true;
		try {
			for (int i = 0; i < GRID_SIZE; i++) {
				ItemStack stack = craftSlots.getItem(i);
				if (stack.isEmpty()) {
					continue;
				}
				// Each slot is swapped only towards the source the new mode prefers; slots that
				// can't be supplied stay as they are.
				if (preferInventory && isPlaceholder(i)) {
					//Replace the placeholder with a real item if the inventory has one
					ItemStack taken = CraftingSources.takeFromInventory(player, stack, 1);
					if (!taken.isEmpty()) {
						setPlaceholder(i, false);
						craftSlots.setItem(i, taken);
					}
				} else if (!preferInventory && !isPlaceholder(i)
						&& CraftingSources.learnedValue(transmutationInventory, stack) > 0) {
					//Replace a learned real item with its placeholder and return the item
					ItemStack placeholder = CraftingSources.placeholder(stack);
					// This swap only happens when the placeholder is the same item, matching
					// canBecomePlaceholder. The real item is returned only after the placeholder
					// has replaced it.
					if (ItemStack.isSameItemSameComponents(placeholder, stack)) {
						setPlaceholder(i, true);
						craftSlots.setItem(i, placeholder);
						player.getInventory().placeItemBackInInventory(stack);
					}
				}
			}
		} finally {
			suppressUpdates = false;
			updateResult();
		}
	}

	private void clearGrid(Player player) {
		suppressUpdates = true;
		try {
			for (int i = 0; i < GRID_SIZE; i++) {
				clearSlot(player, i);
			}
		} finally {
			suppressUpdates = false;
			updateResult();
		}
	}

	@Override
	public boolean clickMenuButton(@NotNull Player player, int id) {
		switch (id) {
			case BUTTON_PREFER_TABLE -> {
				preferInventory = false;
				if (!player.level().isClientSide) {
					swapGridSources(player);
				}
			}
			case BUTTON_PREFER_INVENTORY -> {
				preferInventory = true;
				if (!player.level().isClientSide) {
					swapGridSources(player);
				}
			}
			case BUTTON_CLEAR_GRID -> {
				if (!player.level().isClientSide) {
					clearGrid(player);
				}
			}
			default -> {
				// Ids from 3 to 99 are unhandled and are rejected.
				if (id < BUTTON_SELECT_RECIPE) {
					return false;
				}
				if (!player.level().isClientSide) {
					//Index into the recipes currently matching the grid
					List<RecipeHolder<CraftingRecipe>> recipes = matchingRecipes(player.level());
					int index = id - BUTTON_SELECT_RECIPE;
					// The id is at least 100 here, so the index is never negative; an index past
					// the current list is rejected.
					if (index >= recipes.size()) {
						return false;
					}
					selectedRecipe = recipes.get(index).id();
					updateResult();
				}
			}
		}
		return true;
	}

	@Override
	public void removed(@NotNull Player player) {
		super.removed(player);
		if (!player.level().isClientSide) {
			//Placeholders are not real items, so they are discarded instead of being returned
			for (int i = 0; i < GRID_SIZE; i++) {
				if (isPlaceholder(i)) {
					craftSlots.removeItemNoUpdate(i);
				}
			}
			clearContainer(player, craftSlots);
		}
	}
}
