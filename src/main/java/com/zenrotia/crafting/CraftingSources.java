package com.zenrotia.crafting;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.container.inventory.TransmutationInventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Where a recipe template could draw an ingredient from: the player's inventory, or learned EMC.
 */
public final class CraftingSources {
    private CraftingSources() {
    }

    /** The item's EMC if it is learned, 0 if not. */
    public static long learnedValue(TransmutationInventory inv, ItemStack template) {
        // An empty template is never looked up and counts as not learned.
        if (template.isEmpty()) {
            return 0L;
        }
        // Knowledge and value are both checked on the persistent form of the item.
        ItemInfo info = IEMCProxy.INSTANCE.getPersistentInfo(ItemInfo.fromStack(template));
        // Zero means both "not learned" and "learned with no value", so isAvailable treats both as
        // unavailable.
        return inv.provider.hasKnowledge(info) ? IEMCProxy.INSTANCE.getValue(info) : 0L;
    }

    /** A stack built from the template's persistent item info. */
    public static ItemStack placeholder(ItemStack template) {
        return IEMCProxy.INSTANCE.getPersistentInfo(ItemInfo.fromStack(template)).createStack();
    }

    public static boolean inInventory(Player player, ItemStack template) {
        return countInInventory(player, template) > 0;
    }

    public static int countInInventory(Player player, ItemStack template) {
        int count = 0;
        // Only the main item list is scanned, so armor and offhand slots never count.
        for (ItemStack stack : player.getInventory().items) {
            if (ItemStack.isSameItemSameComponents(stack, template)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /** Removes up to {@code max} matching items; the empty stack if none are there. */
    public static ItemStack takeFromInventory(Player player, ItemStack template, int max) {
        ItemStack taken = ItemStack.EMPTY;
        NonNullList<ItemStack> items = player.getInventory().items;
        // The loop stops once max items are taken, and a max of zero or less takes nothing.
        for (int i = 0; i < items.size() && taken.getCount() < max; i++) {
            ItemStack stack = items.get(i);
            if (ItemStack.isSameItemSameComponents(stack, template)) {
                // Asking only for what is still missing keeps the total at max or below.
                ItemStack split = stack.split(max - taken.getCount());
                if (taken.isEmpty()) {
                    taken = split;
                } else {
                    // Later matches have the same item and components, so they merge into the
                    // first split.
                    taken.grow(split.getCount());
                }
            }
        }
        return taken;
    }

    public static boolean isAvailable(Player player, TransmutationInventory inv, ItemStack template) {
        // The inventory is checked first, so the EMC lookup runs only when the player holds none.
        return inInventory(player, template) || learnedValue(inv, template) > 0L;
    }
}
