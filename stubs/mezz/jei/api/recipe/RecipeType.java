// Stand-in for JEI (API): a recipe category's type, identified by its uid.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only the uid, while JEI's RecipeType also carries the recipe class.
 */
public record RecipeType<T>(ResourceLocation uid) {
}
