// Stand-in for NeoForge (Minecraft 1.21.1): handles a received payload.
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> {

    void handle(T payload, IPayloadContext context);
}
