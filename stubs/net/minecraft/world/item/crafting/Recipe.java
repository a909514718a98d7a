// Stand-in for Minecraft 1.21.1 (the game): a recipe over some input.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<I> {

    boolean matches(I input, Level level);

    ItemStack assemble(I input, RegistryAccess registries);

    ItemStack getResultItem(RegistryAccess registries);

    NonNullList<Ingredient> getIngredients();

    RecipeType<?> getType();
}
