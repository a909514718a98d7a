/*
 * A small icon button that reads its icon from the supplier on every frame. Its tooltip and
 * narration text are refreshed only at construction and after each press, right after the action
 * has run.
 */
package com.zenrotia.client.screen;

import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * One of the terminal's 16x16 icon buttons. Icon and tooltip come from suppliers; the tooltip is rebuilt
 * on creation and after every press.
 */
public class TerminalButton extends AbstractButton {

    private final IntSupplier icon;
    private final Supplier<Component> tooltip;
    private final Runnable action;

    public TerminalButton(int x, int y, IntSupplier icon, Supplier<Component> tooltip, Runnable action) {
        // The fixed 16x16 size matches the BUTTON sprites, and the message stays empty until
        // refreshTooltip fills it.
        super(x, y, 16, 16, Component.empty());
        this.icon = icon;
        this.tooltip = tooltip;
        this.action = action;
        refreshTooltip();
    }

    private void refreshTooltip() {
        Component text = tooltip.get();
        // Setting the message as well as the tooltip makes narration read the same text the
        // tooltip shows.
        setMessage(text);
        setTooltip(Tooltip.create(text));
    }

    @Override
    public void onPress() {
        action.run();
        // Runs after the action so the tooltip describes the state the action just switched to,
        // such as the next sort order.
        refreshTooltip();
    }

    @Override
    protected void renderWidget(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        TerminalTexture.blit(graphics, isHoveredOrFocused() ? TerminalTexture.BUTTON_HOVERED : TerminalTexture.BUTTON, getX(), getY());
        TerminalTexture.blitIcon(graphics, icon.getAsInt(), getX(), getY());
    }

    @Override
    protected void updateWidgetNarration(@NotNull NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
