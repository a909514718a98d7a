/*
 * Client screen for a transmutation container that hides the output slots and shows a scrollable
 * nine-column grid of the player's known items that have a positive EMC value. The constructor and
 * containerTick rebuild the entry map from the provider's knowledge. Changes to funds, the lock
 * slot, search text or toolbar settings only set needsRefilter, and renderBg rebuilds the sorted
 * visible list lazily before drawing, so work is done at most once per frame. init sizes the panel
 * from the screen height and config, places slots, and rebuilds the search box and toolbar. Grid
 * clicks either send an ExtractItemPayload to the server or drop the carried stack into the burn
 * slot.
 */
package com.zenrotia.client.screen;

import com.zenrotia.client.ClientConfig;
import com.zenrotia.client.RecipeViewerSync;
import com.zenrotia.client.search.SearchQuery;
import com.zenrotia.network.ExtractItemPayload;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.container.TransmutationContainer;
import moze_intel.projecte.gameObjs.container.inventory.TransmutationInventory;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotConsume;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotInput;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotLock;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotOutput;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotUnlearn;
import moze_intel.projecte.gameObjs.gui.PEContainerScreen;
import moze_intel.projecte.utils.EMCHelper;
import moze_intel.projecte.utils.TransmutationEMCFormatter;
import moze_intel.projecte.utils.text.PELang;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Transmutation terminal with a scrollable grid of the player's learned items.
 */
public class TransmutationTerminalScreen extends PEContainerScreen<TransmutationContainer> {

	// Layout constants in GUI pixels.
	private static final int WIDTH = 195;
	/**
	 * Cells are filled row by row, so a visible-list index is scrollRow * COLUMNS + cell.
	 */
	private static final int COLUMNS = 9;
	private static final int SLOT = 18;
	private static final int HEADER_HEIGHT = 17;
	private static final int STRIP_HEIGHT = 24;
	private static final int INVENTORY_HEIGHT = 94;

	/** Grid origin relative to the panel's top-left corner. */
	private static final int GRID_X = 8;
	private static final int GRID_Y = 18;
	private static final int SCROLLBAR_X = 175;
	private static final int SCROLLBAR_Y = 17;
	private static final int SCROLLBAR_WIDTH = 12;
	private static final int THUMB_HEIGHT = 15;
	private static final int PANEL_X = 197;

	private static final int TOOLBAR_X = -18;
	private static final int TOOLBAR_Y = 8;

	/** The EMC box in the strip below the grid. */
	private static final int EMC_BOX_X = 7;
	private static final int EMC_BOX_WIDTH = 124;

	private static final int MIN_ROWS = 3;
	private static final int SCREEN_MARGIN = 8;

	/** How often to re-poll the provider for knowledge changes (flag bursts override). */
	private static final int KNOWLEDGE_POLL_TICKS = 20;
	private static final int MESSAGE_FADE_PER_TICK = 4;

	protected static final String LANG = "gui.transtable_overhaul.";

	// Last search text, kept across screen openings.
	private static String lastSearch = "";

	private final TransmutationInventory inv;

	private final List<TerminalButton> toolbar = new ArrayList<>();
	private EditBox searchBox;
	/** The burn slot ({@link SlotConsume}); carried items clicked onto the grid go here. */
	private @Nullable Slot consumeSlot;
	/** The lock slot ({@link SlotLock}); its EMC value hides anything dearer. */
	private @Nullable Slot lockSlot;

	/**
	 * Visible grid rows, set in init to a value between MIN_ROWS and the configured maximum.
	 */
	private int rows = MIN_ROWS;
	/**
	 * Index of the first grid row shown; kept between 0 and maxScroll() by refilter, scrollTo and
	 * mouseScrolled.
	 */
	private int scrollRow;
	private boolean draggingScrollbar;
	/**
	 * Set after a grid click so that the drags and release that follow don't reach the base
	 * screen's slot handling.
	 */
	private boolean swallowRelease;
	/**
	 * init runs again on resize and rebuildWidgets; viewer search import and auto-focus happen
	 * only on the first run.
	 */
	private boolean firstInit = true;

	/**
	 * Only items with positive EMC are stored, so every entry's emc can safely be used as a
	 * divisor in affordable().
	 */
	private Map<ItemInfo, TerminalEntry> entries = new HashMap<>();
	/**
	 * Filtered and sorted list that the grid, tooltips and clicks index into; refilter replaces it
	 * as a whole.
	 */
	private List<TerminalEntry> visible = List.of();
	private SearchQuery query = SearchQuery.EMPTY;
	private boolean needsRefilter = true;

	/**
	 * Knowledge size at the last rebuild; polling compares against it, so a change that keeps the
	 * size the same is only caught through the learn/unlearn flags.
	 */
	private int knowledgeSize = -1;
	private int ticksSinceKnowledgeCheck;
	/**
	 * Flag values left after the previous tick's fade; a flag above these means a new learn or
	 * unlearn event.
	 */
	private int lastLearnFlag;
	private int lastUnlearnFlag;
	/**
	 * Cached funds; containerTick compares against this to detect changes.
	 */
	private BigInteger availableEmc;
	/**
	 * Snapshot of the lock slot's stack, compared each tick with ItemStack.matches.
	 */
	private ItemStack lastLock = ItemStack.EMPTY;

	public TransmutationTerminalScreen(TransmutationContainer container, Inventory inv, Component title) {
		super(container, inv, title);
		this.inv = container.transmutationInventory;
		titleLabelX = 8;
		titleLabelY = 5;
		inventoryLabelX = 8;
		// Seed the cache and the entries so the first frame has data before any tick runs.
		availableEmc = this.inv.getAvailableEmc();
		rebuildEntries(this.inv.provider.getKnowledge());
	}

	/**
	 * Y offset of the strip below the grid, for example 17 + 3 * 18 = 71 with three rows.
	 */
	private int stripTop() {
		return HEADER_HEIGHT + rows * SLOT;
	}

	/** Extra height between the strip and the player inventory. */
	protected int craftingHeight() {
		// Returns 0 here, so the inventory directly follows the strip unless a subclass overrides
		// this.
		return 0;
	}

	protected int craftingTop() {
		return stripTop() + STRIP_HEIGHT;
	}

	private int inventoryTop() {
		return craftingTop() + craftingHeight();
	}

	@Override
	public void init() {
		// With no crafting area the fixed part is 24 + 17 + 0 + 94 = 135 px, and each grid row adds
		// 18.
		int fixedHeight = STRIP_HEIGHT + HEADER_HEIGHT + craftingHeight() + INVENTORY_HEIGHT;
		// For example, a screen 300 px high gives (300 - 135 - 16) / 18 = 8 rows.
		int fittingRows = (this.height - fixedHeight - 2 * SCREEN_MARGIN) / SLOT;
		// On a very short screen fittingRows can drop below MIN_ROWS; three rows are kept anyway,
		// even if the panel then overflows.
		this.rows = Math.max(MIN_ROWS, Math.min(ClientConfig.TERMINAL_SIZE.get().maxRows, fittingRows));
		this.imageWidth = WIDTH;
		// With eight rows this is 135 + 144 = 279 px.
		this.imageHeight = fixedHeight + rows * SLOT;
		inventoryLabelY = inventoryTop() + 1;

		// Search text to restore into the rebuilt search box.
		String search = searchBox != null
			? searchBox.getValue()
			: ClientConfig.REMEMBER_SEARCH.get() ? lastSearch : "";
		// On the first opening, the recipe viewer's text replaces the remembered text when sync is
		// on.
		if (firstInit && ClientConfig.SYNC_SEARCH.get()) {
			var viewerText = RecipeViewerSync.getSearchText();
			if (viewerText != null) {
				search = viewerText;
			}
		}

		// The base init derives leftPos and topPos from imageWidth and imageHeight, so the sizes
		// must be set first, and the widgets below must be placed after it.
		super.init();
		layoutSlots();

		this.searchBox = new EditBox(font, leftPos + 83, topPos + 5, 86, 9, Component.translatable(LANG + "search"));
		searchBox.setBordered(false);
		searchBox.setMaxLength(256);
		searchBox.setTextColor(0xFFFFFF);
		searchBox.setHint(Component.translatable(LANG + "search.hint").withStyle(ChatFormatting.DARK_GRAY));
		searchBox.setValue(search);
		searchBox.setResponder(this::onSearchChanged);
		addRenderableWidget(searchBox);

		// The responder is attached after setValue, so it is not called for the restored text; the
		// query is parsed here instead, which also leaves scrollRow and lastSearch unchanged on a
		// rebuild.
		this.query = SearchQuery.parse(search);
		needsRefilter = true;

		// addToolbarButton derives each button's y from the list size, so the list must be empty
		// before the buttons are added again.
		toolbar.clear();
		addToolbarButton(
			() -> switch (ClientConfig.SORT_ORDER.get()) {
				case NAME -> TerminalTexture.ICON_SORT_NAME;
				case EMC -> TerminalTexture.ICON_SORT_EMC;
				case MOD -> TerminalTexture.ICON_SORT_MOD;
			},
			() -> settingTooltip("sort_order", ClientConfig.SORT_ORDER.get()),
			() -> {
				// Each toolbar action cycles its setting with next() and marks the grid for
				// refiltering.
				ClientConfig.set(ClientConfig.SORT_ORDER, ClientConfig.SORT_ORDER.get().next());
				needsRefilter = true;
			}
		);
		addToolbarButton(
			() -> ClientConfig.SORT_DIRECTION.get() == ClientConfig.SortDirection.ASCENDING ? TerminalTexture.ICON_ASCENDING : TerminalTexture.ICON_DESCENDING,
			() -> settingTooltip("sort_direction", ClientConfig.SORT_DIRECTION.get()),
			() -> {
				ClientConfig.set(ClientConfig.SORT_DIRECTION, ClientConfig.SORT_DIRECTION.get().next());
				needsRefilter = true;
			}
		);
		addToolbarButton(
			() -> ClientConfig.VIEW_MODE.get() == ClientConfig.ViewMode.ALL ? TerminalTexture.ICON_VIEW_ALL : TerminalTexture.ICON_VIEW_AFFORDABLE,
			() -> settingTooltip("view_mode", ClientConfig.VIEW_MODE.get()),
			() -> {
				ClientConfig.set(ClientConfig.VIEW_MODE, ClientConfig.VIEW_MODE.get().next());
				needsRefilter = true;
			}
		);
		addToolbarButton(
			() -> switch (ClientConfig.TERMINAL_SIZE.get()) {
				case SMALL -> TerminalTexture.ICON_SIZE_SMALL;
				case MEDIUM -> TerminalTexture.ICON_SIZE_MEDIUM;
				case TALL -> TerminalTexture.ICON_SIZE_TALL;
			},
			() -> settingTooltip("terminal_size", ClientConfig.TERMINAL_SIZE.get()),
			() -> {
				ClientConfig.set(ClientConfig.TERMINAL_SIZE, ClientConfig.TERMINAL_SIZE.get().next());
				// A size change alters rows and the panel height, so init is rerun through
				// rebuildWidgets rather than just refiltered.
				rebuildWidgets();
			}
		);
		// The sync toggle is only offered when a recipe viewer is present.
		if (RecipeViewerSync.isAvailable()) {
			addToolbarButton(
				() -> ClientConfig.SYNC_SEARCH.get() ? TerminalTexture.ICON_SYNC_ON : TerminalTexture.ICON_SYNC_OFF,
				() -> settingTooltip("sync_search", ClientConfig.SYNC_SEARCH.get() ? "on" : "off"),
				() -> {
					// The flag is flipped and saved directly; turning it on immediately pushes the
					// current search text to the viewer.
					ClientConfig.SYNC_SEARCH.set(!ClientConfig.SYNC_SEARCH.get());
					ClientConfig.SYNC_SEARCH.save();
					if (ClientConfig.SYNC_SEARCH.get()) {
						RecipeViewerSync.setSearchText(searchBox.getValue());
					}
				}
			);
		}

		// Focus is set only once, so a later resize doesn't steal focus from whatever the player
		// clicked.
		if (firstInit) {
			firstInit = false;
			if (ClientConfig.AUTO_FOCUS_SEARCH.get()) {
				setInitialFocus(searchBox);
			}
		}
	}

	private void addToolbarButton(IntSupplier icon, Supplier<Component> tooltip, Runnable action) {
		// Buttons stack downward from the toolbar origin, 18 px apart: button n sits at topPos + 8
		// + n * 18.
		int y = topPos + TOOLBAR_Y + toolbar.size() * SLOT;
		TerminalButton button = addRenderableWidget(
			new TerminalButton(leftPos + TOOLBAR_X, y, icon, tooltip, action)
		);
		toolbar.add(button);
	}

	private static Component settingTooltip(String key, Object value) {
		// Enum values map to their lowercase name and other values use toString, so a sort order
		// of EMC gives the key suffix "sort_order.emc".
		String valueKey = value instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : value.toString();
		return Component.translatable(LANG + "setting." + key).append("\n").append(
			Component.translatable(LANG + "setting." + key + "." + valueKey).withStyle(ChatFormatting.GRAY)
		);
	}

	/**
	 * Player slots 0–8 form the hotbar and 9–35 the main inventory; other player slots such as
	 * armor are left where they are. Terminal slots are matched by their type.
	 */
	private void layoutSlots() {
		int stripTop = stripTop();
		int inventoryTop = inventoryTop();
		for (Slot slot : menu.slots) {
			boolean playerInv = slot.container instanceof Inventory;
			if (playerInv) {
				int i = slot.getContainerSlot();
				if (i < Inventory.getSelectionSize()) {
					// Hotbar row at the bottom.
					move(slot, GRID_X + i * SLOT, inventoryTop + 70);
				} else if (i < 36) {
					// For example, i = 9 lands in column 0 at inventoryTop + 12, and i = 35 in
					// column 8 at inventoryTop + 48.
					move(slot, GRID_X + (i % 9) * SLOT, inventoryTop + 12 + ((i / 9) - 1) * SLOT);
				}
				continue;
			}
			if (slot instanceof SlotInput) {
				int i = slot.getSlotIndex();
				// Input slots fill two columns, at x 205 and 223, inside the side panel that
				// starts at PANEL_X.
				move(slot, 205 + (i % 2) * SLOT, 8 + (i / 2) * SLOT);
			} else if (slot instanceof SlotLock) {
				// The lock and burn slots are kept so that refilter, containerTick and grid clicks
				// can use them.
				lockSlot = slot;
				move(slot, 214, 88);
			} else if (slot instanceof SlotConsume) {
				consumeSlot = slot;
				move(slot, 134, stripTop + 4);
			} else if (slot instanceof SlotUnlearn) {
				move(slot, 152, stripTop + 4);
			} else if (slot instanceof SlotOutput) {
				// Output slots are moved off-screen; the grid takes their place.
				move(slot, -10000, -10000);
			} else {
				layoutExtraSlot(slot);
			}
		}
	}

	/** Subclass hook for its own slots. */
	protected void layoutExtraSlot(Slot slot) {}

	/** Subclass hook: draws the background of the area between the strip and the player inventory. */
	protected void renderCraftingBackground(GuiGraphics graphics, int left, int top) {}

	protected static void move(Slot slot, int x, int y) {
		slot.x = x;
		slot.y = y;
	}

	/**
	 * Screen areas outside the main panel that belong to this screen: the side panel and the toolbar.
	 */
	public List<Rect2i> getExtraAreas() {
		// Rectangles in screen coordinates; the toolbar rectangle covers every button and loses 2
		// px of the last gap.
		List<Rect2i> areas = new ArrayList<>();
		areas.add(new Rect2i(leftPos + PANEL_X, topPos, TerminalTexture.PANEL.width(), TerminalTexture.PANEL.height()));
		if (!toolbar.isEmpty()) {
			areas.add(new Rect2i(leftPos + TOOLBAR_X, topPos + TOOLBAR_Y, SLOT - 2, toolbar.size() * SLOT - 2));
		}
		return areas;
	}

	@Override
	protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop, int button) {
		// Clicks on the side panel or toolbar don't count as outside.
		return super.hasClickedOutside(mouseX, mouseY, guiLeft, guiTop, button)
			&& getExtraAreas().stream().noneMatch(area -> area.contains((int) mouseX, (int) mouseY));
	}

	// === Per-tick: knowledge polling and the message fade =====================

	@Override
	protected void containerTick() {
		super.containerTick();

		// A flag above its stored value means the learn or unlearn event happened since the last
		// tick.
		boolean flagged = inv.learnFlag > lastLearnFlag || inv.unlearnFlag > lastUnlearnFlag;
		// Knowledge is re-read every 20 ticks, or at once when a flag was raised.
		if (flagged || ++ticksSinceKnowledgeCheck >= KNOWLEDGE_POLL_TICKS) {
			ticksSinceKnowledgeCheck = 0;
			Set<ItemInfo> knowledge = inv.provider.getKnowledge();
			if (flagged || knowledge.size() != knowledgeSize) {
				rebuildEntries(knowledge);
			}
		}
		// Fade the learned/unlearned notice.
		inv.learnFlag = Math.max(0, inv.learnFlag - MESSAGE_FADE_PER_TICK);
		inv.unlearnFlag = Math.max(0, inv.unlearnFlag - MESSAGE_FADE_PER_TICK);
		// Stored after fading, so next tick's comparison only sees new increases.
		lastLearnFlag = inv.learnFlag;
		lastUnlearnFlag = inv.unlearnFlag;

		BigInteger emc = inv.getAvailableEmc();
		if (!emc.equals(availableEmc)) {
			availableEmc = emc;
			// In AFFORDABLE mode membership depends on funds, so refilter on change.
			if (ClientConfig.VIEW_MODE.get() == ClientConfig.ViewMode.AFFORDABLE) {
				needsRefilter = true;
			}
		}

		// A null lock slot counts as empty, which turns off the lock filter.
		ItemStack lock = lockSlot == null ? ItemStack.EMPTY : lockSlot.getItem();
		if (!ItemStack.matches(lock, lastLock)) {
			// A copy is kept so that later changes to the slot's stack still compare unequal.
			lastLock = lock.copy();
			needsRefilter = true;
		}

		// Pull the recipe viewer's search text while the box isn't focused.
		if (ClientConfig.SYNC_SEARCH.get() && !searchBox.isFocused()) {
			var viewerText = RecipeViewerSync.getSearchText();
			if (viewerText != null && !viewerText.equals(searchBox.getValue())) {
				searchBox.setValue(viewerText);
			}
		}
	}

	private void rebuildEntries(Set<ItemInfo> knowledge) {
		knowledgeSize = knowledge.size();
		Map<ItemInfo, TerminalEntry> rebuilt = new HashMap<>(knowledgeSize);
		for (ItemInfo info : knowledge) {
			// Known items whose value is zero or less are left out of the grid.
			long emc = IEMCProxy.INSTANCE.getValue(info);
			if (emc <= 0) {
				continue;
			}
			TerminalEntry existing = entries.get(info);
			// Reuse the old entry while its EMC is unchanged.
			rebuilt.put(info, existing != null && existing.emc() == emc ? existing : new TerminalEntry(info, emc));
		}
		entries = rebuilt;
		needsRefilter = true;
	}

	// === Filtering and scrolling ==============================================

	private void onSearchChanged(String text) {
		// Static, so the text can be restored on the next opening when REMEMBER_SEARCH is set.
		lastSearch = text;
		this.query = SearchQuery.parse(text);
		// A new query starts at the top, since the old offset may point past the new list.
		scrollRow = 0;
		needsRefilter = true;
		if (ClientConfig.SYNC_SEARCH.get()) {
			RecipeViewerSync.setSearchText(text);
		}
	}

	private void refilter() {
		needsRefilter = false;
		// An empty lock, or a lock item with no value, gives 0, which turns the lock filter off; a
		// lock worth 64 keeps only entries priced at 64 or less.
		long lockEmc = lastLock.isEmpty()
			? 0
			: IEMCProxy.INSTANCE.getValue(IEMCProxy.INSTANCE.getPersistentInfo(ItemInfo.fromStack(lastLock)));
		boolean affordableOnly = ClientConfig.VIEW_MODE.get() == ClientConfig.ViewMode.AFFORDABLE;
		visible = entries.values().stream()
			.filter(entry -> lockEmc <= 0 || entry.emc() <= lockEmc)
			.filter(entry -> !affordableOnly || affordable(entry).signum() > 0)
			.filter(query)
			.sorted(comparator())
			.toList();
		// The list may have shrunk, so the scroll offset is pulled back into range.
		scrollRow = Mth.clamp(scrollRow, 0, maxScroll());
	}

	@SuppressWarnings("DataFlowIssue")
	private static Comparator<TerminalEntry> comparator() {
		// Each order falls back to name or EMC and then to id, so equal keys still sort in a fixed
		// order. Descending reverses the whole chain, tie-breakers included.
		Comparator<TerminalEntry> byName = Comparator.comparing(TerminalEntry::name);
		Comparator<TerminalEntry> comparator = switch (ClientConfig.SORT_ORDER.get()) {
			case NAME -> byName.thenComparingLong(TerminalEntry::emc);
			case EMC -> Comparator.<TerminalEntry>comparingLong(TerminalEntry::emc).thenComparing(byName);
			case MOD -> Comparator.<TerminalEntry, String>comparing(TerminalEntry::modName).thenComparing(byName);
		};
		// Tie-break on id.
		comparator = comparator.thenComparing(TerminalEntry::id);
		return ClientConfig.SORT_DIRECTION.get() == ClientConfig.SortDirection.DESCENDING
			? comparator.reversed()
			: comparator;
	}

	/**
	 * Values shorter than 64 bits use plain long division; for example, 1000 EMC over an entry
	 * worth 64 gives 15.
	 */
	private BigInteger affordable(TerminalEntry entry) {
		if (availableEmc.bitLength() < 64) {
			return BigInteger.valueOf(availableEmc.longValue() / entry.emc());
		}
		return availableEmc.divide(BigInteger.valueOf(entry.emc()));
	}

	private int maxScroll() {
		// Rows needed, rounded up, minus rows shown; for example, 40 entries need 5 rows, so with
		// 3 rows shown the maximum is 2. An empty list gives 0.
		return Math.max(0, (visible.size() + COLUMNS - 1) / COLUMNS - rows);
	}

	private boolean isOverGrid(double mouseX, double mouseY) {
		// The hit area starts one pixel up and left of the first item, covering the slot border.
		return isHovering(GRID_X - 1, GRID_Y - 1, COLUMNS * SLOT, rows * SLOT, mouseX, mouseY);
	}

	private boolean isOverScrollbar(double mouseX, double mouseY) {
		return isHovering(SCROLLBAR_X, SCROLLBAR_Y, SCROLLBAR_WIDTH, rows * SLOT, mouseX, mouseY);
	}

	/** Cell under the pointer, grid-relative and clamped into bounds, or -1. */
	private int cellAt(double mouseX, double mouseY) {
		if (!isOverGrid(mouseX, mouseY)) {
			return -1;
		}
		// The +1 undoes the border offset used in isOverGrid, so a pointer on the border pixel
		// maps to the first column or row.
		int col = (int) (mouseX - leftPos - GRID_X + 1) / SLOT;
		int row = (int) (mouseY - topPos - GRID_Y + 1) / SLOT;
		return Mth.clamp(row, 0, rows - 1) * COLUMNS + Mth.clamp(col, 0, COLUMNS - 1);
	}

	private @Nullable TerminalEntry entryAt(double mouseX, double mouseY) {
		int cell = cellAt(mouseX, mouseY);
		if (cell == -1) {
			return null;
		}
		// Cells past the end of the visible list give null, so clicks on empty cells still land in
		// the grid handler with no entry.
		int index = scrollRow * COLUMNS + cell;
		return index < visible.size() ? visible.get(index) : null;
	}

	/** A grid item and its area on screen. */
	public record GridHit(ItemStack stack, Rect2i area) {}

	/** The grid item under the pointer, or {@code null} if there is none. */
	public @Nullable GridHit getGridHit(double mouseX, double mouseY) {
		TerminalEntry entry = entryAt(mouseX, mouseY);
		if (entry == null) {
			return null;
		}
		int cell = cellAt(mouseX, mouseY);
		int left = leftPos + GRID_X + (cell % COLUMNS) * SLOT;
		int top = topPos + GRID_Y + (cell / COLUMNS) * SLOT;
		// The caller gets a copy of the stack and the 16×16 item area of that cell.
		return new GridHit(entry.stack().copy(), new Rect2i(left, top, 16, 16));
	}

	// === Rendering =============================================================

	@Override
	protected void renderBg(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		// Refiltering here, before drawing, means the grid, labels and tooltips of this frame all
		// use one up-to-date list.
		if (needsRefilter) {
			refilter();
		}
		int left = leftPos;
		int top = topPos;

		TerminalTexture.blit(graphics, TerminalTexture.HEADER, left, top);
		for (int row = 0; row < rows; row++) {
			TerminalTexture.blit(graphics, TerminalTexture.ROW, left, top + HEADER_HEIGHT + row * SLOT);
		}
		TerminalTexture.blit(graphics, TerminalTexture.STRIP, left, top + stripTop());
		if (craftingHeight() > 0) {
			renderCraftingBackground(graphics, left, top + craftingTop());
		}
		TerminalTexture.blit(graphics, TerminalTexture.INVENTORY, left, top + inventoryTop());
		TerminalTexture.blit(graphics, TerminalTexture.PANEL, left + PANEL_X, top);

		int maxScroll = maxScroll();
		// With three rows the thumb can travel 54 - 15 = 39 px; at scrollRow 1 of 2 it sits 19 px
		// down.
		int travel = rows * SLOT - THUMB_HEIGHT;
		int thumbOffset = maxScroll == 0 ? 0 : scrollRow * travel / maxScroll;
		TerminalTexture.blit(
			graphics,
			maxScroll == 0 ? TerminalTexture.THUMB_DISABLED : TerminalTexture.THUMB,
			left + SCROLLBAR_X,
			top + SCROLLBAR_Y + thumbOffset
		);

		renderGrid(graphics, mouseX, mouseY);
	}

	private void renderGrid(GuiGraphics graphics, int mouseX, int mouseY) {
		int hoveredCell = cellAt(mouseX, mouseY);
		int first = scrollRow * COLUMNS;
		// Stops at the first index past the list, so a partly filled last page leaves later cells
		// empty.
		for (int cell = 0; cell < rows * COLUMNS; cell++) {
			int index = first + cell;
			if (index >= visible.size()) {
				break;
			}
			TerminalEntry entry = visible.get(index);
			int x = leftPos + GRID_X + (cell % COLUMNS) * SLOT;
			int y = topPos + GRID_Y + (cell / COLUMNS) * SLOT;
			graphics.renderItem(entry.stack(), x, y);

			// An entry that can't be bought is greyed out instead of showing a count.
			BigInteger count = affordable(entry);
			// Lift the count and the dimming overlay above the item.
			graphics.pose().pushPose();
			// Raised on the z axis so the overlay and text draw over the rendered item.
			graphics.pose().translate(0, 0, 200);
			if (count.signum() == 0) {
				graphics.fill(x, y, x + 16, y + 16, 0x998B8B8B);
			} else {
				renderCount(graphics, CountFormatter.compact(count), x, y);
			}
			graphics.pose().popPose();

			if (cell == hoveredCell) {
				renderSlotHighlight(graphics, x, y, 0);
			}
		}
	}

	/** Draws a count at 0.5 scale, bottom-right aligned like a stack size. */
	private void renderCount(GuiGraphics graphics, String text, int x, int y) {
		graphics.pose().pushPose();
		// The origin moves to the cell's bottom-right corner and is scaled by half, so text drawn
		// at (-width, -8) ends flush right, 4 px above the bottom.
		graphics.pose().translate(x + 16, y + 16, 0);
		graphics.pose().scale(0.5f, 0.5f, 1);
		graphics.drawString(font, text, -font.width(text), -8, 0xFFFFFF, true);
		graphics.pose().popPose();
	}

	@Override
	protected void renderLabels(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
		// The learned/unlearned notice replaces the title while it shows.
		Component title = this.title;
		// A learn notice takes precedence when both flags are positive.
		if (inv.learnFlag > 0) {
			title = Component.translatable(LANG + "learned").withStyle(ChatFormatting.DARK_GREEN);
		} else if (inv.unlearnFlag > 0) {
			title = Component.translatable(LANG + "unlearned").withStyle(ChatFormatting.DARK_RED);
		}
		// The title is clipped to 72 px so it stays clear of the search box, which starts at x 83.
		graphics.drawString(font, clip(title, 72), titleLabelX, titleLabelY, 0x404040, false);
		graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);

		// EMC label and value in the strip.
		int emcY = stripTop() + 9;
		Component emcLabel = Component.translatable(LANG + "emc");
		graphics.drawString(font, emcLabel, EMC_BOX_X + 4, emcY, 0x9FB4CF, false);
		int valueX = EMC_BOX_X + 4 + font.width(emcLabel) + 4;
		// For example, a 20 px label puts the value at x 35 and leaves 7 + 124 - 3 - 35 = 93 px
		// for it.
		int window = EMC_BOX_X + EMC_BOX_WIDTH - 3 - valueX;
		graphics.drawString(
			font,
			clip(TransmutationEMCFormatter.formatEMC(availableEmc), window),
			valueX, emcY, 0xFFE070, false
		);
	}

	/** Cuts the text down to the given width. */
	protected FormattedCharSequence clip(Component text, int windowWidth) {
		return Language.getInstance().getVisualOrder(
			font.substrByWidth(text, windowWidth)
		);
	}

	@Override
	protected void renderTooltip(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
		// Custom tooltips only while nothing is carried.
		if (!menu.getCarried().isEmpty()) {
			super.renderTooltip(graphics, mouseX, mouseY);
			return;
		}

		TerminalEntry entry = entryAt(mouseX, mouseY);
		if (entry != null) {
			List<Component> lines = new ArrayList<>(getTooltipFromContainerItem(entry.stack()));
			lines.add(
				Component.translatable(LANG + "tooltip.affordable", EMCHelper.formatEmc(affordable(entry)))
					.withStyle(ChatFormatting.GRAY)
			);
			lines.add(
				Component.translatable(LANG + "tooltip.controls").withStyle(ChatFormatting.DARK_GRAY)
			);
			graphics.renderTooltip(font, lines, entry.stack().getTooltipImage(), entry.stack(), mouseX, mouseY);
			return;
		}

		// Hover help for the EMC box and empty terminal slots.
		if (isHovering(EMC_BOX_X, stripTop() + 3, EMC_BOX_WIDTH, 18, mouseX, mouseY)) {
			graphics.renderTooltip(font, PELang.EMC_TOOLTIP.translate(EMCHelper.formatEmc(availableEmc)), mouseX, mouseY);
			return;
		}
		// Hints only for empty terminal slots; slotHint returns null for other kinds.
		if (hoveredSlot != null && !hoveredSlot.hasItem()) {
			String kind = slotHint(hoveredSlot);
			if (kind != null) {
				List<FormattedCharSequence> lines = new ArrayList<>();
				lines.add(Component.translatable(LANG + "slot." + kind).getVisualOrderText());
				MutableComponent desc = Component.translatable(LANG + "slot." + kind + ".desc").withStyle(ChatFormatting.GRAY);
				lines.addAll(font.split(desc, 160));
				graphics.renderTooltip(font, lines, mouseX, mouseY);
				return;
			}
		}
		super.renderTooltip(graphics, mouseX, mouseY);
	}

	/** Lang key for a terminal slot class with a tooltip, or {@code null}. */
	private static @Nullable String slotHint(Slot slot) {
		// Type pattern switch; any slot type not listed gets no hint.
		return switch (slot) {
			case SlotConsume c -> "burn";
			case SlotUnlearn u -> "unlearn";
			case SlotLock l -> "lock";
			case SlotInput i -> "klein_star";
			default -> null;
		};
	}

	// === Input ===================================================================

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// The box handles its own clicks, with right-click also clearing it; button 0 is passed on
		// so the box treats either button as a left click.
		if (searchBox.isMouseOver(mouseX, mouseY)) {
			if (button == 1) {
				searchBox.setValue(""); // right-click clears the search
			}
			setFocused(searchBox);
			searchBox.mouseClicked(mouseX, mouseY, 0);
			return true;
		}
		// Clicking anywhere else drops search focus, so key presses go back to the screen.
		if (searchBox.isFocused()) {
			setFocused(null);
		}

		// A left click on the track jumps the thumb there and starts a drag.
		if (button == 0 && isOverScrollbar(mouseX, mouseY)) {
			draggingScrollbar = true;
			scrollTo(mouseY);
			return true;
		}
		// Every grid click is consumed, even on an empty cell, so the hidden output slots never
		// receive it.
		if (isOverGrid(mouseX, mouseY)) {
			onGridClicked(entryAt(mouseX, mouseY), button);
			// Swallow the following drags and the release as well.
			swallowRelease = true;
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	private void onGridClicked(@Nullable TerminalEntry entry, int button) {
		if (button != 0 && button != 1) {
			return;
		}
		ItemStack carried = menu.getCarried();
		// A carried stack that doesn't match the entry is placed into the burn slot by simulating
		// a pickup click on it; a matching carried stack falls through to extraction.
		if (!carried.isEmpty() && (entry == null || !ItemStack.isSameItemSameComponents(carried, entry.stack()))) {
			// Put the carried stack into the burn slot if it accepts it.
			if (consumeSlot != null && consumeSlot.mayPlace(carried)) {
				slotClicked(consumeSlot, consumeSlot.index, button, ClickType.PICKUP);
			}
			return;
		}
		// Empty cells and entries the player can't afford do nothing.
		if (entry == null || affordable(entry).signum() == 0) {
			return;
		}
		int maxStack = entry.stack().getMaxStackSize();
		boolean toInventory = hasShiftDown();
		// Shift or Control takes a full stack, right-click half a stack, left-click one.
		int amount = toInventory || hasControlDown()
			? maxStack
			: button == 1 ? (maxStack + 1) / 2 : 1;
		// A single-count copy identifies the item; the requested amount and the target are sent
		// separately for the server to handle.
		PacketDistributor.sendToServer(
			new ExtractItemPayload(menu.containerId, entry.stack().copyWithCount(1), amount, toInventory)
		);
	}

	private void scrollTo(double mouseY) {
		// Aims to put the thumb's centre under the pointer; the fraction of the track is scaled by
		// maxScroll and rounded, so with maxScroll 2 the thumb snaps to one of three positions.
		double inner = mouseY - topPos - SCROLLBAR_Y - THUMB_HEIGHT / 2.0;
		double fraction = inner / (rows * SLOT - THUMB_HEIGHT);
		scrollRow = Mth.clamp((int) Math.round(fraction * maxScroll()), 0, maxScroll());
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (draggingScrollbar) {
			scrollTo(mouseY);
			return true;
		}
		// Drags after a grid click are swallowed until the release.
		if (swallowRelease) {
			return true;
		}
		return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		// Clears both states so the next press starts fresh.
		if (draggingScrollbar || swallowRelease) {
			draggingScrollbar = false;
			swallowRelease = false;
			return true;
		}
		return super.mouseReleased(mouseX, mouseY, button);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		// Scroll the grid while the pointer is above the strip.
		if (scrollY != 0 && isHovering(0, 0, WIDTH, stripTop(), mouseX, mouseY)) {
			int step = hasShiftDown() ? rows : 1;
			// Wheel up (positive scrollY) moves toward the first row; holding Shift moves a full
			// page of rows at a time.
			scrollRow = Mth.clamp(scrollRow - (int) Math.signum(scrollY) * step, 0, maxScroll());
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// While the box is focused, every key is consumed, so typing can't trigger screen key
		// bindings; Escape and Enter leave the box instead of closing the screen.
		if (searchBox.isFocused()) {
			if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
				setFocused(null);
				return true;
			}
			searchBox.keyPressed(keyCode, scanCode, modifiers);
			return true;
		}
		return super.keyPressed(keyCode, scanCode, modifiers);
	}

	@Override
	public void removed() {
		super.removed();
		// Reset the learned/unlearned notice.
		inv.learnFlag = 0;
		inv.unlearnFlag = 0;
	}
}
