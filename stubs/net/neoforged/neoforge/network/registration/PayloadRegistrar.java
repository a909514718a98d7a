// Stand-in for NeoForge (Minecraft 1.21.1): registers payload channels with their codec, handler, version and optionality.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {

    private static final List<Registration<?>> REGISTERED = new ArrayList<>();
    private final String version;
    private final boolean optional;

    public PayloadRegistrar(String version) {
        this(version, false);
    }

    private PayloadRegistrar(String version, boolean optional) {
        this.version = version;
        this.optional = optional;
    }

    /** Every channel registered so far, in order. */
    public static List<Registration<?>> registered() {
        return REGISTERED;
    }

    /** Lets a peer without these channels connect. */
    public PayloadRegistrar optional() {
        return new PayloadRegistrar(version, true);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
                                                                         StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                                         IPayloadHandler<T> handler) {
        // Version and optionality are only stored here, unlike NeoForge, which compares them with
        // the other side on connecting and refuses a mismatched version or a missing required
        // channel.
        REGISTERED.add(new Registration<>(type, codec, handler, version, optional));
        return this;
    }

    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
                                                              StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                              IPayloadHandler<T> handler, String version, boolean optional) {
    }
}
