// Stand-in for the game's client (Minecraft 1.21.1 / NeoForge): the connection, knowing the server's payload channels.
package net.minecraft.client.multiplayer;

import java.util.Set;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientPacketListener {
    private final Set<CustomPacketPayload.Type<?>> serverChannels;

    public ClientPacketListener(Set<CustomPacketPayload.Type<?>> serverChannels) {
        this.serverChannels = serverChannels;
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return serverChannels.stream().anyMatch(t -> t.id().equals(type.id()));
    }
}
