/*
 * Carries a client request to fill the crafting grid of a TransmutationCraftingMenu and hands it
 * to the menu's fillGrid on the server. The request holds one list of candidate stacks per grid
 * slot, plus a max flag. handle only delegates when the sender is a server player whose open menu
 * is that crafting menu with a matching container id.
 */
package com.zenrotia.network;

import com.zenrotia.ZenroTia;
import com.zenrotia.crafting.TransmutationCraftingMenu;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record FillCraftingGridPayload(int containerId, List<List<ItemStack>> slots, boolean max) implements CustomPacketPayload {

    /**
     * Caps how many candidate stacks one slot may carry; the list codec refuses longer lists.
     */
    public static final int MAX_ALTERNATIVES = 64;

    public static final Type<FillCraftingGridPayload> TYPE = new Type<>(ZenroTia.rl("fill_crafting_grid"));

    public static final StreamCodec<RegistryFriendlyByteBuf, FillCraftingGridPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, FillCraftingGridPayload::containerId,
            ItemStack.STREAM_CODEC.apply(ByteBufCodecs.list(MAX_ALTERNATIVES)).apply(ByteBufCodecs.list(TransmutationCraftingMenu.GRID_SIZE)), FillCraftingGridPayload::slots,
            ByteBufCodecs.BOOL, FillCraftingGridPayload::max,
            FillCraftingGridPayload::new);

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player) || !(player.containerMenu instanceof TransmutationCraftingMenu menu) || menu.containerId != containerId) {
            return;
        }
        menu.fillGrid(player, slots, max);
    }
}
