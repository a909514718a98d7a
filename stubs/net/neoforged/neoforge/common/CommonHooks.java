// Stand-in for NeoForge (Minecraft 1.21.1): the player crafting at this moment, for hooks to see.
package net.neoforged.neoforge.common;

import net.minecraft.world.entity.player.Player;

public final class CommonHooks {

    private static Player craftingPlayer;

    private CommonHooks() {}

    public static void setCraftingPlayer(Player player) {
        craftingPlayer = player;
    }

    public static Player getCraftingPlayer() {
        return craftingPlayer;
    }
}
