/*
 * Swaps ProjectE's transmutation screen for this mod's terminal as the screen opens on the client.
 * It keeps the same menu, so only the client-side screen changes. It does this only when the
 * server has registered this mod's payload channels.
 */
package com.zenrotia.client;

import com.zenrotia.ZenroTia;
import com.zenrotia.client.screen.TransmutationTerminalScreen;
import com.zenrotia.network.ExtractItemPayload;

import moze_intel.projecte.gameObjs.gui.GUITransmutation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = ZenroTia.MODID, value = Dist.CLIENT)
public final class ClientEvents {

    private ClientEvents() {}

    /** Replaces ProjectE's {@link GUITransmutation} with the terminal screen, but only when the server
     *  has this mod's channels. */
    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        if (event.getNewScreen() instanceof GUITransmutation original && serverSupportsTerminal()) {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player != null) {
                // Reuses the original menu and title, so only the screen object changes; the
                // terminal also takes the player's inventory.
                event.setNewScreen(new TransmutationTerminalScreen(
                        original.getMenu(), minecraft.player.getInventory(), original.getTitle()));
            }
        }
    }

    private static boolean serverSupportsTerminal() {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // Checking one channel covers both payloads, because ZenroTia registers them together. On
        // a server without the mod, the ProjectE screen stays.
        return connection != null && connection.hasChannel(ExtractItemPayload.TYPE);
    }
}
