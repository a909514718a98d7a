// Stand-in for NeoForge (Minecraft 1.21.1): builds a menu on the client from the data the server sent with it.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface IContainerFactory<T extends AbstractContainerMenu> {

    T create(int windowId, Inventory inventory, RegistryFriendlyByteBuf data);
}
