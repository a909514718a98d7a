package com.zenrotia.network;

import java.math.BigInteger;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.container.TransmutationContainer;
import moze_intel.projecte.gameObjs.container.inventory.TransmutationInventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Shared server-side extraction logic: spends EMC to turn up to one stack of a
 * known item into real items on the player's cursor or straight into their inventory.
 */
public final class TransmutationExtraction {

    private TransmutationExtraction() {
    }

    /**
     * Spends EMC to extract up to {@code amount} items of {@code requested}.
     *
     * @param toInventory deposit into the player's main inventory instead of the
     *                    cursor. Destination room is checked first so nothing overflows onto the
     *                    ground and no EMC is wasted.
     */
    public static void extract(ServerPlayer player, TransmutationContainer menu, ItemStack requested, int amount, boolean toInventory) {
        TransmutationInventory inv = menu.transmutationInventory;
        // The persistent form of the item drives the knowledge check, the price and the created
        // stack, so the client's stack only selects which item.
        ItemInfo key = IEMCProxy.INSTANCE.getPersistentInfo(ItemInfo.fromStack(requested));
        if (!inv.provider.hasKnowledge(key)) {
            return;
        }
        long emc = IEMCProxy.INSTANCE.getValue(key);
        // Items without a positive EMC value cannot be extracted.
        if (emc <= 0) {
            return;
        }
        ItemStack stack = key.createStack();
        // The client-sent amount is forced into 1..max stack size, so zero or negative requests
        // become one.
        amount = Mth.clamp(amount, 1, stack.getMaxStackSize());
        ItemStack carried = menu.getCarried();
        if (toInventory) {
            amount = Math.min(amount, roomInMainInventory(player.getInventory(), stack));
        } else if (!carried.isEmpty()) {
            // A cursor holding a different item blocks extraction rather than being replaced.
            if (!ItemStack.isSameItemSameComponents(carried, stack)) {
                return;
            }
            amount = Math.min(amount, carried.getMaxStackSize() - carried.getCount());
        }
        // Reached when the inventory or the cursor stack has no room left.
        if (amount <= 0) {
            return;
        }
        BigInteger unitEmc = BigInteger.valueOf(emc);
        // Whole items affordable, rounded down: 1000 EMC at 64 each gives 15.
        BigInteger available = inv.getAvailableEmc().divide(unitEmc);
        if (available.compareTo(BigInteger.valueOf(amount)) < 0) {
            // Smaller than amount here, so it fits in an int.
            amount = available.intValue();
            if (amount <= 0) {
                return;
            }
        }
        // EMC is taken before the items are handed out. The inventory branch gives back any
        // remainder.
        inv.removeEmc(unitEmc.multiply(BigInteger.valueOf(amount)));
        stack.setCount(amount);
        if (toInventory) {
            player.getInventory().add(stack);
            if (!stack.isEmpty()) {
                // Refund the EMC for whatever didn't fit.
                inv.addEmc(unitEmc.multiply(BigInteger.valueOf(stack.getCount())));
            }
        } else if (carried.isEmpty()) {
            menu.setCarried(stack);
        } else {
            carried.grow(amount);
        }
        menu.broadcastChanges();
    }

    /** How many more of {@code stack} a player's main inventory can hold: empty slots plus stackable partials. */
    private static int roomInMainInventory(Inventory inventory, ItemStack stack) {
        int room = 0;
        // Only main slots count. Armor and offhand slots are not included.
        for (ItemStack existing : inventory.items) {
            if (existing.isEmpty()) {
                room += stack.getMaxStackSize();
            } else if (ItemStack.isSameItemSameComponents(existing, stack)) {
                // Partial stacks count up to the lower of the item's limit and the inventory's
                // limit.
                room += Math.max(0, Math.min(existing.getMaxStackSize(), inventory.getMaxStackSize(existing)) - existing.getCount());
            }
        }
        return room;
    }
}
