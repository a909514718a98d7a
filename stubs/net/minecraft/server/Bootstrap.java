// Stand-in for Minecraft 1.21.1 (the game): registers the game's own blocks, items and creative tabs before mods load.
package net.minecraft.server;

import java.util.List;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {

    private Bootstrap() {}

    public static void bootStrap() {
        // Reading a field of each class makes it register its entries.
        List.of(Blocks.AIR, Items.AIR, CreativeModeTabs.FUNCTIONAL_BLOCKS);
    }
}
