// Stand-in for JEI (API): a transfer's error.
package mezz.jei.api.recipe.transfer;

public interface IRecipeTransferError {
    Type getType();

    /**
     * JEI also has a COSMETIC type, which this stub leaves out.
     */
    enum Type { INTERNAL, USER_FACING }
}
