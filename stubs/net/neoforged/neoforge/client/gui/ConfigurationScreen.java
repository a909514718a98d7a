// Stand-in for the game's client (Minecraft 1.21.1 / NeoForge): the config screen the mod list opens, listing each value.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final Screen parent;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModInfo().getDisplayName()));
        this.container = container;
        this.parent = parent;
    }

    /** The title, then one line per config value: {@code path = value}. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // This only draws text; the NeoForge screen offers widgets that edit and save each value.
        graphics.drawString(font, title, 8, 8, 0xFFFFFF, true);
        int y = 8;
        for (ModConfig config : container.getConfigs()) {
            for (ModConfigSpec.ConfigValue<?> value : config.spec().getValues()) {
                graphics.drawString(font, String.join(".", value.getPath()) + " = " + value.get(), 8, y += font.lineHeight + 2, 0xE0E0E0, true);
            }
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
