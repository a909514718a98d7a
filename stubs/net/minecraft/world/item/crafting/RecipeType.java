// Stand-in for Minecraft 1.21.1 (the game): a kind of recipe.
package net.minecraft.world.item.crafting;

public record RecipeType<T extends Recipe<?>>(String name) {

    public static final RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>("crafting");
}
