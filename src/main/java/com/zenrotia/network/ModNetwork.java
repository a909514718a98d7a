/*
 * Sets up the mod's single network channel, registers both message types on it and gives the
 * client helpers to send messages and to check whether the server also has the channel.
 */
package com.zenrotia.network;

import com.zenrotia.ZenroTia;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    private static final String VERSION = "2";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ZenroTia.rl("main"),
            () -> VERSION,
            NetworkRegistry.acceptMissingOr(VERSION),
            NetworkRegistry.acceptMissingOr(VERSION));

    private ModNetwork() {
    }

    public static void register() {
        // Ids come from registration order, so client and server must register the messages in
        // this same order.
        int id = 0;
        CHANNEL.registerMessage(id++, ExtractItemMessage.class,
                ExtractItemMessage::encode, ExtractItemMessage::decode, ExtractItemMessage::handle);
        CHANNEL.registerMessage(id++, FillCraftingGridMessage.class,
                FillCraftingGridMessage::encode, FillCraftingGridMessage::decode, FillCraftingGridMessage::handle);
    }

    public static void sendToServer(Object message) {
        CHANNEL.sendToServer(message);
    }

    public static boolean serverHasMod() {
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        return connection != null && CHANNEL.isRemotePresent(connection.m_104910_());
    }
}
