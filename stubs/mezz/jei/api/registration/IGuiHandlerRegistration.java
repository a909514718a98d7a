// Stand-in for JEI (API): gui handler registration.
package mezz.jei.api.registration;

import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.helpers.IJeiHelpers;

public interface IGuiHandlerRegistration {
    IJeiHelpers getJeiHelpers();

    <T> void addGuiContainerHandler(Class<? extends T> screenClass, IGuiContainerHandler<T> handler);
}
