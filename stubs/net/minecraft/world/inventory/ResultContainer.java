// Stand-in for Minecraft 1.21.1 (the game): the one-slot container of a crafting result and the recipe it came from.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

public class ResultContainer extends SimpleContainer {

    public ResultContainer() {
        super(1);
    }

    /** The game refuses a recipe the player's recipe book doesn't allow; the stand-in has no recipe book. */
    public boolean setRecipeUsed(Level level, ServerPlayer player, RecipeHolder<?> recipe) {
        // Always allows the recipe and keeps no record of it, whereas the game's result container
        // remembers the recipe it was given.
        return true;
    }
}
