// Stand-in for EMI (API): the stack found at a point.
package dev.emi.emi.api.stack;

import dev.emi.emi.api.recipe.EmiRecipe;

public record EmiStackInteraction(EmiStack getStack, EmiRecipe getRecipeContext, boolean isLeftClickable) {
    public static final EmiStackInteraction EMPTY = new EmiStackInteraction(EmiStack.EMPTY, null, false);

    public boolean isEmpty() {
        return getStack.isEmpty();
    }
}
