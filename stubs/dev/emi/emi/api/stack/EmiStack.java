// Stand-in for EMI (API): an item stack in EMI.
package dev.emi.emi.api.stack;

import net.minecraft.world.item.ItemStack;

public record EmiStack(ItemStack getItemStack) {
    public static final EmiStack EMPTY = new EmiStack(ItemStack.EMPTY);

    public static EmiStack of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new EmiStack(stack);
    }

    public boolean isEmpty() {
        return getItemStack.isEmpty();
    }
}
