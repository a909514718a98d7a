// Stand-in for JEI (API): a screen's areas and ingredients for JEI.
package mezz.jei.api.gui.handlers;

import java.util.List;
import java.util.Optional;
import mezz.jei.api.runtime.IClickableIngredient;
import net.minecraft.client.renderer.Rect2i;

public interface IGuiContainerHandler<T> {
    default List<Rect2i> getGuiExtraAreas(T screen) {
        return List.of();
    }

    default Optional<IClickableIngredient<?>> getClickableIngredientUnderMouse(T screen, double mouseX, double mouseY) {
        return Optional.empty();
    }
}
