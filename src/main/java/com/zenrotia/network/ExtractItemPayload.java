/*
 * Carries a client request to pull items out of an open transmutation table and carries it out on
 * the server. STREAM_CODEC writes and reads the four record fields in declaration order. handle
 * first checks that the sender is a server player whose open menu is still the same transmutation
 * container. It then passes the request to TransmutationExtraction.extract, which does all the EMC
 * accounting.
 */
package com.zenrotia.network;

import com.zenrotia.ZenroTia;

import moze_intel.projecte.gameObjs.container.TransmutationContainer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ExtractItemPayload(int containerId, ItemStack stack, int amount, boolean toInventory) implements CustomPacketPayload {

    public static final Type<ExtractItemPayload> TYPE = new Type<>(ZenroTia.rl("extract"));

    /**
     * The order of fields here fixes the wire layout, so reordering them changes the protocol for
     * both sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ExtractItemPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ExtractItemPayload::containerId,
            ItemStack.STREAM_CODEC, ExtractItemPayload::stack,
            ByteBufCodecs.VAR_INT, ExtractItemPayload::amount,
            ByteBufCodecs.BOOL, ExtractItemPayload::toInventory,
            ExtractItemPayload::new);

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // The id check drops packets meant for a menu the player has since closed or replaced; the
        // packet is ignored silently and nothing is sent back.
        if (!(context.player() instanceof ServerPlayer player) || !(player.containerMenu instanceof TransmutationContainer menu) || menu.containerId != containerId) {
            return;
        }
        TransmutationExtraction.extract(player, menu, stack, amount, toInventory);
    }
}
