// Stand-in for Minecraft 1.21.1 (the game): the packet buffer that also reaches the registries (the stand-in's are global).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {

    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
