// Stand-in for Minecraft 1.21.1 (the game): a crafting grid.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.crafting.CraftingInput;

public interface CraftingContainer extends Container {

    int getWidth();

    int getHeight();

    CraftingInput.Positioned asPositionedCraftInput();

    /** The grid trimmed to its filled rows and columns, as recipes see it. */
    default CraftingInput asCraftInput() {
        return asPositionedCraftInput().input();
    }
}
