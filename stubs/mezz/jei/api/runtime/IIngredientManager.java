// Stand-in for JEI (API): the ingredient manager.
package mezz.jei.api.runtime;

import java.util.Optional;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.client.renderer.Rect2i;

public interface IIngredientManager {
    <V> Optional<IClickableIngredient<V>> createClickableIngredient(IIngredientType<V> type, V ingredient, Rect2i area, boolean normalize);
}
