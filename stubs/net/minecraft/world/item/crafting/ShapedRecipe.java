// Stand-in for Minecraft 1.21.1 (the game): a recipe with a pattern, matched as laid out or mirrored.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ShapedRecipe(int getWidth, int getHeight, NonNullList<Ingredient> getIngredients, ItemStack result) implements CraftingRecipe {

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // Unlike the game, this stub does not first compare how many input slots are filled; it
        // checks only size, then each cell as laid out or mirrored.
        return input.width() == getWidth && input.height() == getHeight && (matches(input, false) || matches(input, true));
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < getHeight; y++) {
            for (int x = 0; x < getWidth; x++) {
                Ingredient ingredient = getIngredients.get((mirrored ? getWidth - 1 - x : x) + y * getWidth);
                if (!ingredient.test(input.getItem(x, y))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack getResultItem(RegistryAccess registries) {
        return result;
    }
}
