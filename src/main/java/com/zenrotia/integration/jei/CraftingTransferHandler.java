/*
 * Connects JEI's recipe transfer for crafting recipes to TransmutationCraftingMenu. For each input
 * slot, transferRecipe collects up to MAX_ALTERNATIVES distinct single-count items and checks that
 * the menu can supply at least one of them. Slots that fail are returned as a user error.
 * Otherwise, when doTransfer is set, the per-slot lists and the maxTransfer flag go to the server
 * in a FillCraftingGridPayload. With doTransfer false, the method only validates, and a null
 * result means the transfer is possible.
 */
package com.zenrotia.integration.jei;

import com.zenrotia.crafting.TransmutationCraftingMenu;
import com.zenrotia.network.FillCraftingGridPayload;
import com.zenrotia.registry.ModRegistries;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lets JEI's recipe transfer fill the crafting table's grid.
 *
 * <p>For each input slot the acceptable items are sent to the server, which
 * fills the grid. Slots the menu cannot supply with any acceptable item are
 * reported as missing instead.</p>
 */
public class CraftingTransferHandler
        implements IRecipeTransferHandler<TransmutationCraftingMenu, RecipeHolder<CraftingRecipe>> {

    /**
     * Builds the JEI error objects returned by transferRecipe.
     */
    private final IRecipeTransferHandlerHelper helper;

    public CraftingTransferHandler(IRecipeTransferHandlerHelper helper) {
        this.helper = helper;
    }

    @Override
    public @NotNull Class<? extends TransmutationCraftingMenu> getContainerClass() {
        return TransmutationCraftingMenu.class;
    }

    /**
     * Limits the handler to the registered crafting menu type.
     */
    @Override
    public @NotNull Optional<MenuType<TransmutationCraftingMenu>> getMenuType() {
        return Optional.of(ModRegistries.CRAFTING_MENU.get());
    }

    @Override
    public @NotNull RecipeType<RecipeHolder<CraftingRecipe>> getRecipeType() {
        return RecipeTypes.CRAFTING;
    }

    @Override
    public @Nullable IRecipeTransferError transferRecipe(@NotNull TransmutationCraftingMenu menu,
                                                         @NotNull RecipeHolder<CraftingRecipe> recipe,
                                                         @NotNull IRecipeSlotsView slots,
                                                         @NotNull Player player, boolean maxTransfer,
                                                         boolean doTransfer) {
        List<IRecipeSlotView> inputs = slots.getSlotViews(RecipeIngredientRole.INPUT);
        // Rejects an oversized recipe before any list is built or any packet is sent.
        if (inputs.size() > TransmutationCraftingMenu.GRID_SIZE) {
            // A 3x3 grid cannot hold more than nine inputs.
            return helper.createInternalError();
        }

        // One list is kept per input slot in JEI's order, even an empty one, so each index matches
        // its recipe input.
        List<List<ItemStack>> supply = new ArrayList<>();
        List<IRecipeSlotView> problems = new ArrayList<>();

        for (IRecipeSlotView slot : inputs) {
            List<ItemStack> wanted = alternatives(slot);
            // A slot with no items is never a problem. A slot counts as missing only when it has
            // choices and canSupply rejects all of them; for example, a slot taking oak or birch
            // planks that the menu can supply neither of.
            if (!wanted.isEmpty() && wanted.stream().noneMatch(menu::canSupply)) {
                problems.add(slot);
            }
            supply.add(wanted);
        }

        // Any missing slot stops the transfer and highlights those slots; no payload is sent.
        if (!problems.isEmpty()) {
            return helper.createUserErrorForMissingSlots(
                    Component.translatable("gui.transtable_overhaul.crafting.missing"), problems);
        }

        // maxTransfer is passed through unchanged so the server can decide how much to fill.
        if (doTransfer) {
            PacketDistributor.sendToServer(new FillCraftingGridPayload(menu.containerId, supply, maxTransfer));
        }
        return null;
    }

    /**
     * The distinct items (at most 64, each a single item) that can fill one
     * grid slot: JEI's displayed pick first, then the other acceptable items.
     */
    private static List<ItemStack> alternatives(IRecipeSlotView slot) {
        List<ItemStack> found = new ArrayList<>();
        // The displayed pick is added first so it heads the list, and the duplicate check below
        // then skips the same item in getItemStacks.
        slot.getDisplayedItemStack().ifPresent(found::add);
        slot.getItemStacks().forEach(stack -> {
            // Once the cap is reached, return only skips this element; iteration continues but
            // nothing more is added.
            if (found.size() >= FillCraftingGridPayload.MAX_ALTERNATIVES) {
                return;
            }
            if (!stack.isEmpty() && found.stream().noneMatch(a -> ItemStack.isSameItemSameComponents(a, stack))) {
                found.add(stack);
            }
        });
        // This drops an empty displayed pick, the one stack not checked above, and reduces every
        // stack to count 1.
        return found.stream()
                .filter(stack -> !stack.isEmpty())
                .map(stack -> stack.copyWithCount(1))
                .toList();
    }
}
