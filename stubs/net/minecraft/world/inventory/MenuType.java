// Stand-in for Minecraft 1.21.1 (the game): a kind of menu, with the factory the client builds it with from the open data.
package net.minecraft.world.inventory;

import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {

    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    public IContainerFactory<T> factory() {
        return factory;
    }
}
