/*
 * Client-only entry point. It offers NeoForge's generic config screen for this mod and binds the
 * crafting menu type to its screen class when menu screens are registered.
 */
package com.zenrotia.client;

import com.zenrotia.ZenroTia;
import com.zenrotia.client.screen.TransmutationCraftingScreen;
import com.zenrotia.registry.ModRegistries;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = ZenroTia.MODID, dist = Dist.CLIENT)
public class ZenroTiaClient {

    public ZenroTiaClient(ModContainer container, IEventBus modBus) {
        // ConfigurationScreen::new builds the screen from the registered CLIENT spec, so
        // ClientConfig's values can be edited there.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        modBus.addListener(ZenroTiaClient::registerScreens);
    }

    private static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModRegistries.CRAFTING_MENU.get(), TransmutationCraftingScreen::new);
    }
}
