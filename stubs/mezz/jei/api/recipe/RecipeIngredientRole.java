// Stand-in for JEI (API): a slot's role in a recipe.
package mezz.jei.api.recipe;

/**
 * Only INPUT exists in this stub, while JEI's enum also has OUTPUT, CATALYST and RENDER_ONLY.
 */
public enum RecipeIngredientRole { INPUT }
