// Stand-in for Minecraft 1.21.1 (the game): two of the vanilla creative tabs, registered with their first items.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {

    /**
     * These tabs list almost nothing here, only the iron pickaxe in tools and utilities, while the
     * game's tabs list many vanilla items.
     */
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = register("functional_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = register("tools_and_utilities", Items.IRON_PICKAXE);

    private CreativeModeTabs() {}

    private static ResourceKey<CreativeModeTab> register(String path, Item... items) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
        BuiltInRegistries.CREATIVE_MODE_TAB.register(id, new CreativeModeTab(Component.translatable("itemGroup." + path),
                () -> List.of(items).stream().map(ItemStack::new).toList()));
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
    }
}
