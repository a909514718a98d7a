// Stand-in for NeoForge (Minecraft 1.21.1): sends payloads; to the server means through the codec to the handler, with the client's player as sender.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {

    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(payload);
        for (CustomPacketPayload other : payloads) {
            send(other);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(T payload) {
        PayloadRegistrar.Registration<T> channel = (PayloadRegistrar.Registration<T>) PayloadRegistrar.registered().stream()
                .filter(registration -> registration.type().id().equals(payload.type().id()))
                .findFirst().orElseThrow(() -> new IllegalStateException("Unknown payload " + payload.type().id()));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        channel.codec().encode(buf, payload);
        // Unlike NeoForge, which sends the payload over the connection, this stub runs the handler
        // at once on the calling thread, with the client's own player as sender.
        channel.handler().handle(channel.codec().decode(buf), () -> Minecraft.getInstance().player);
    }
}
