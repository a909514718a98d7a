// Stand-in for JEI (API): the live runtime.
package mezz.jei.api.runtime;

public interface IJeiRuntime {
    IIngredientFilter getIngredientFilter();
}
