// Stand-in for Minecraft 1.21.1 (the game): the loaded recipes, here a few vanilla crafting recipes as host data.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {

    private static final Ingredient PLANKS = Ingredient.of(Items.OAK_PLANKS);
    private static final Ingredient HONEY = Ingredient.of(Items.HONEY_BOTTLE);

    private final List<RecipeHolder<?>> recipes = List.of(
            recipe("oak_planks", new ShapelessRecipe(ingredients(Ingredient.of(Items.OAK_LOG)), new ItemStack(Items.OAK_PLANKS, 4))),
            recipe("stick", new ShapedRecipe(1, 2, ingredients(PLANKS, PLANKS), new ItemStack(Items.STICK, 4))),
            recipe("oak_button", new ShapelessRecipe(ingredients(PLANKS), new ItemStack(Items.OAK_BUTTON))),
            // A second recipe on one plank, as a data pack can add: the grid then matches two recipes.
            recipe("stick_from_oak_planks", new ShapelessRecipe(ingredients(PLANKS), new ItemStack(Items.STICK, 2))),
            recipe("honey_block", new ShapedRecipe(2, 2, ingredients(HONEY, HONEY, HONEY, HONEY), new ItemStack(Items.HONEY_BLOCK))),
            recipe("sugar_from_honey_bottle", new ShapelessRecipe(ingredients(HONEY), new ItemStack(Items.SUGAR, 3))));

    private static RecipeHolder<?> recipe(String path, Recipe<?> recipe) {
        return new RecipeHolder<>(ResourceLocation.withDefaultNamespace(path), recipe);
    }

    private static NonNullList<Ingredient> ingredients(Ingredient... ingredients) {
        NonNullList<Ingredient> list = NonNullList.create();
        list.addAll(List.of(ingredients));
        return list;
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return recipes.stream().filter(recipe -> recipe.id().equals(id)).findFirst();
    }

    /** Every recipe of the type that matches, in load order. */
    @SuppressWarnings("unchecked")
    public <I, T extends Recipe<I>> List<RecipeHolder<T>> getRecipesFor(RecipeType<T> type, I input, Level level) {
        // Matches keep list order here, while the game sorts them by the result item's description
        // id.
        return recipes.stream()
                .filter(recipe -> recipe.value().getType() == type && ((T) recipe.value()).matches(input, level))
                .map(recipe -> (RecipeHolder<T>) recipe)
                .toList();
    }

    /** The last recipe used when it still matches, else the first that does. */
    public <I, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level, RecipeHolder<T> last) {
        if (last != null && last.value().matches(input, level)) {
            return Optional.of(last);
        }
        return getRecipesFor(type, input, level).stream().findFirst();
    }

    /** What the matching recipe leaves behind, or the input itself when none matches. */
    public NonNullList<ItemStack> getRemainingItemsFor(RecipeType<CraftingRecipe> type, CraftingInput input, Level level) {
        Optional<RecipeHolder<CraftingRecipe>> recipe = getRecipeFor(type, input, level, null);
        if (recipe.isPresent()) {
            return recipe.get().value().getRemainingItems(input);
        }
        NonNullList<ItemStack> remaining = NonNullList.create();
        remaining.addAll(input.items());
        return remaining;
    }
}
