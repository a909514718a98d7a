// Stand-in for ProjectE: the base of its container screens.
package moze_intel.projecte.gameObjs.gui;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class PEContainerScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    protected PEContainerScreen(T menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }
}
