// Stand-in for Minecraft 1.21.1 (the game): the slot a crafting result is taken from.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultSlot extends Slot {

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    /** Where the game awards the crafting advancements; the stand-in has none. */
    protected void checkTakeAchievements(ItemStack stack) {
    }

    @Override
    protected void onQuickCraft(ItemStack stack, int amount) {
        checkTakeAchievements(stack);
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        // Unlike the game, taking the result here neither uses up the grid's ingredients nor
        // leaves their remainders behind; only the base slot bookkeeping runs.
        checkTakeAchievements(stack);
        super.onTake(player, stack);
    }
}
