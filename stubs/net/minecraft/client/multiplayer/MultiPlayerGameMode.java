// Stand-in for the game's client (Minecraft 1.21.1 / NeoForge): sends screen clicks to the (shared) open menu.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Player player;

    public MultiPlayerGameMode(Player player) {
        this.player = player;
    }

    private static AbstractContainerMenu open(Player player, int containerId) {
        AbstractContainerMenu menu = player.containerMenu;
        return menu != null && menu.containerId == containerId ? menu : null;
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        AbstractContainerMenu menu = open(player, containerId);
        if (menu != null) {
            menu.clicked(slotId, button, type, player);
            menu.broadcastChanges();
        }
    }

    /**
     * Runs the button on the menu at once, where the game only sends the id to the server.
     */
    public void handleInventoryButtonClick(int containerId, int id) {
        AbstractContainerMenu menu = open(player, containerId);
        if (menu != null) {
            menu.clickMenuButton(player, id);
            menu.broadcastChanges();
        }
    }
}
