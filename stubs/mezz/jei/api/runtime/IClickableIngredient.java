// Stand-in for JEI (API): an ingredient on screen with its area.
package mezz.jei.api.runtime;

import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.client.renderer.Rect2i;

public interface IClickableIngredient<T> {
    IIngredientType<T> getIngredientType();

    T getIngredient();

    Rect2i getArea();
}
