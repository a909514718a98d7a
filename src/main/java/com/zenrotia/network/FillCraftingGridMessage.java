/*
 * Carries a client's request to fill a crafting grid, where each slot holds a list of acceptable
 * alternative stacks and max is a flag passed along with them. encode and decode share one layout:
 * container id, slot count, then for each slot an alternative count followed by its stacks, then
 * the flag. handle forwards the decoded slots to TransmutationCraftingMenu.fillGrid only when the
 * sender's open menu is that type with the same container id.
 */
package com.zenrotia.network;

import com.zenrotia.crafting.TransmutationCraftingMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public record FillCraftingGridMessage(int containerId, List<List<ItemStack>> slots, boolean max) {
    /**
     * Caps alternatives per slot on both sides; a slot with 70 alternatives is written as 64, and
     * the last 6 never leave the client.
     */
    public static final int MAX_ALTERNATIVES = 64;

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(containerId);
        // Each slot is written as a count followed by its stacks, which is what lets decode
        // rebuild the nesting. Both counts are clamped as decode clamps them.
        List<List<ItemStack>> written = slots.subList(0, Math.min(slots.size(), TransmutationCraftingMenu.GRID_SIZE));
        buf.m_130130_(written.size());
        written.forEach(alternatives -> {
            List<ItemStack> kept = alternatives.subList(0, Math.min(alternatives.size(), MAX_ALTERNATIVES));
            buf.m_130130_(kept.size());
            kept.forEach(buf::m_130055_);
        });
        buf.writeBoolean(max);
    }

    public static FillCraftingGridMessage decode(FriendlyByteBuf buf) {
        int containerId = buf.m_130242_();
        // Clamp client-supplied counts: at most a 3x3 grid and a bounded number of alternatives per slot
        int slotCount = Math.min(buf.m_130242_(), TransmutationCraftingMenu.GRID_SIZE);
        List<List<ItemStack>> slots = new ArrayList<>(slotCount);
        for (int slot = 0; slot < slotCount; slot++) {
            int alternatives = Math.min(buf.m_130242_(), MAX_ALTERNATIVES);
            List<ItemStack> options = new ArrayList<>(alternatives);
            for (int index = 0; index < alternatives; index++) {
                ItemStack stack = buf.m_130267_();
                // Empty stacks are skipped, so a slot's list can end up shorter than its count or
                // even empty, yet the slot is still added so later slots keep their grid
                // positions.
                if (!stack.m_41619_()) {
                    options.add(stack);
                }
            }
            slots.add(options);
        }
        return new FillCraftingGridMessage(containerId, slots, buf.readBoolean());
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        // Deferred to the server thread so the open menu is read there.
        context.get().enqueueWork(() -> {
            ServerPlayer player = context.get().getSender();
            if (player != null && player.f_36096_ instanceof TransmutationCraftingMenu menu
                    && menu.f_38840_ == containerId) {
                menu.fillGrid(player, slots, max);
            }
        });
        context.get().setPacketHandled(true);
    }
}
