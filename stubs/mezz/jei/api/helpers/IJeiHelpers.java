// Stand-in for JEI (API): the helpers handed to plugins.
package mezz.jei.api.helpers;

import mezz.jei.api.runtime.IIngredientManager;

public interface IJeiHelpers {
    IIngredientManager getIngredientManager();
}
