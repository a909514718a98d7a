/*
 * Common entry point of the mod. It registers the mod's registries and the payload registration
 * listener on the mod event bus, and it registers the client-side config. Both payloads are
 * client-to-server requests, and each payload class handles its own requests.
 */
package com.zenrotia;

import com.mojang.logging.LogUtils;
import com.zenrotia.client.ClientConfig;
import com.zenrotia.network.ExtractItemPayload;
import com.zenrotia.network.FillCraftingGridPayload;
import com.zenrotia.registry.ModRegistries;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

@Mod(ZenroTia.MODID)
public class ZenroTia {

    public static final String MODID = "transtable_overhaul";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ZenroTia(IEventBus modBus, ModContainer container) {
        ModRegistries.register(modBus);
        modBus.addListener(ZenroTia::registerPayloads);

        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The registrar takes the network version string. optional() lets players connect to
        // servers that lack these channels, which the client checks before it swaps screens.
        PayloadRegistrar registrar = event.registrar("2").optional();
        registrar.playToServer(ExtractItemPayload.TYPE, ExtractItemPayload.STREAM_CODEC,
                (payload, ctx) -> payload.handle(ctx));
        registrar.playToServer(FillCraftingGridPayload.TYPE, FillCraftingGridPayload.STREAM_CODEC,
                (payload, ctx) -> payload.handle(ctx));
    }

    /**
     * Builds an id in this mod's namespace, so rl("textures/gui/terminal.png") gives
     * transtable_overhaul:textures/gui/terminal.png.
     */
    public static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
