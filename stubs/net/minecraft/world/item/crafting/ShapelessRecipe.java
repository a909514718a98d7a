// Stand-in for Minecraft 1.21.1 (the game): a recipe whose ingredients may lie anywhere in the grid.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ShapelessRecipe(NonNullList<Ingredient> getIngredients, ItemStack result) implements CraftingRecipe {

    /** Every filled stack is taken by a different ingredient and every ingredient takes one. */
    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<Ingredient> left = new ArrayList<>(getIngredients);
        for (ItemStack stack : input.items()) {
            // Each stack greedily takes the first fitting ingredient left, while the game seeks
            // any full one-to-one assignment.
            if (!stack.isEmpty() && !left.remove(left.stream().filter(ingredient -> ingredient.test(stack)).findFirst().orElse(null))) {
                return false;
            }
        }
        return left.isEmpty();
    }

    @Override
    public ItemStack getResultItem(RegistryAccess registries) {
        return result;
    }
}
