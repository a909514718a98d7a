// Stand-in for Minecraft 1.21.1 (the game): the items a recipe accepts in one place.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public record Ingredient(List<ItemStack> items) implements Predicate<ItemStack> {

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Stream.of(items).map(ItemStack::new).toList());
    }

    @Override
    public boolean test(ItemStack stack) {
        // A null stack throws here, unlike the game's Ingredient, which returns false for null.
        return items.isEmpty() ? stack.isEmpty() : items.stream().anyMatch(item -> ItemStack.isSameItem(item, stack));
    }

    public ItemStack[] getItems() {
        return items.toArray(ItemStack[]::new);
    }
}
