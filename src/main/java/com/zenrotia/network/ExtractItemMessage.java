/*
 * Carries a client's request to move a given amount of a stack out of an open transmutation menu,
 * with a flag choosing the player's inventory as the destination. encode and decode mirror each
 * other; handle checks the sender before passing everything to TransmutationExtraction.extract.
 */
package com.zenrotia.network;

import java.util.function.Supplier;

import moze_intel.projecte.gameObjs.container.TransmutationContainer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public record ExtractItemMessage(int containerId, ItemStack stack, int amount, boolean toInventory) {
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(containerId);
        buf.m_130055_(stack);
        buf.m_130130_(amount);
        buf.writeBoolean(toInventory);
    }

    /**
     * Reads the fields in the same order encode wrote them; reordering either side shifts every
     * later field.
     */
    public static ExtractItemMessage decode(FriendlyByteBuf buf) {
        return new ExtractItemMessage(buf.m_130242_(), buf.m_130267_(), buf.m_130242_(), buf.readBoolean());
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        // The menu check and extraction are deferred to the server thread, while the packet is
        // marked handled at once.
        context.get().enqueueWork(() -> {
            ServerPlayer player = context.get().getSender();
            // Only act if the sender still has the matching transmutation menu open
            if (player != null && player.f_36096_ instanceof TransmutationContainer menu
                    && menu.f_38840_ == containerId && !stack.m_41619_()) {
                TransmutationExtraction.extract(player, menu, stack, amount, toInventory);
            }
        });
        context.get().setPacketHandled(true);
    }
}
