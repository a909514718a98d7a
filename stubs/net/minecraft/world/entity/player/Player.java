// Stand-in for Minecraft 1.21.1 (the game): a player with an inventory, hands and an open menu.
package net.minecraft.world.entity.player;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {

    private final Level level;
    private final Inventory inventory = new Inventory(this);
    /** The open menu, null when none is. */
    public AbstractContainerMenu containerMenu;
    private int containerCounter;

    protected Player(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        if (!stack.isEmpty()) {
            // Lists the stack on the level; the game spawns an item entity.
            level.droppedStacks.add(stack);
        }
    }

    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, buf -> {});
    }

    /**
     * One menu serves both sides: it is made here, the open data is written as the server would
     * send it, and the screen registered for its type opens on that same menu.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        // The game returns an empty OptionalInt for a null menu; no such check here.
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        extraData.accept(new RegistryFriendlyByteBuf(Unpooled.buffer()));
        containerMenu = menu;
        MenuScreens.create(menu, inventory, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        containerMenu.removed(this);
        // The game falls back to the inventory menu, never null.
        containerMenu = null;
    }
}
