// Stand-in for NeoForge (Minecraft 1.21.1): what a payload handler knows of its arrival.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {

    /** The player that sent the payload (on the server). */
    Player player();
}
