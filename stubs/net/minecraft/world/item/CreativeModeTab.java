// Stand-in for Minecraft 1.21.1 (the game): a creative inventory tab and the items it shows first.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {

    private final Component displayName;
    private final Supplier<List<ItemStack>> displayItems;

    public CreativeModeTab(Component displayName, Supplier<List<ItemStack>> displayItems) {
        this.displayName = displayName;
        this.displayItems = displayItems;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public List<ItemStack> getDisplayItems() {
        return displayItems.get();
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
    }
}
