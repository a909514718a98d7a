// Stand-in for Minecraft 1.21.1 (the game): a crafting table recipe; what each input leaves behind is its item's craft remainder.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface CraftingRecipe extends Recipe<CraftingInput> {

    @Override
    default RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }

    /**
     * This default ignores the input and copies the result, whereas in the game each recipe
     * implements assemble itself.
     */
    @Override
    default ItemStack assemble(CraftingInput input, RegistryAccess registries) {
        return getResultItem(registries).copy();
    }

    default NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        NonNullList<ItemStack> remaining = NonNullList.withSize(input.size(), ItemStack.EMPTY);
        for (int i = 0; i < input.size(); i++) {
            Item remainder = input.getItem(i).getItem().getCraftingRemainingItem();
            if (remainder != null) {
                remaining.set(i, new ItemStack(remainder));
            }
        }
        return remaining;
    }
}
