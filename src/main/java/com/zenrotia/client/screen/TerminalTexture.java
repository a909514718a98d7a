/*
 * Holds the location of the terminal's sprite sheet and the fixed pixel rectangles of its parts,
 * and draws them through GuiGraphics. Each sprite is drawn whole at its native size. Icons are
 * 16x16 cells in one row of the sheet, chosen by index.
 */
package com.zenrotia.client.screen;

import com.zenrotia.ZenroTia;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * The terminal's sprite sheet ({@code terminal.png}, 256x256) and the blit helpers for its sprites and icons.
 */
public final class TerminalTexture {

    public static final ResourceLocation LOCATION = ZenroTia.rl("textures/gui/terminal.png");
    private static final int SIZE = 256;

    private TerminalTexture() {}

    /** A sprite and its pixel rectangle inside the sheet. */
    public record Sprite(int u, int v, int width, int height) {

    }

    /**
     * HEADER, ROW, STRIP and INVENTORY stack vertically at v 0, 17, 35 and 59, each one ending
     * where the next starts, and all share the 195 px width.
     */
    public static final Sprite HEADER = new Sprite(0, 0, 195, 17);
    public static final Sprite ROW = new Sprite(0, 17, 195, 18);
    public static final Sprite STRIP = new Sprite(0, 35, 195, 24);
    public static final Sprite INVENTORY = new Sprite(0, 59, 195, 94);
    public static final Sprite CRAFTING = new Sprite(0, 192, 195, 58);
    public static final Sprite PANEL = new Sprite(196, 0, 50, 112);
    public static final Sprite THUMB = new Sprite(0, 160, 12, 15);
    public static final Sprite THUMB_DISABLED = new Sprite(12, 160, 12, 15);
    public static final Sprite BUTTON = new Sprite(24, 160, 16, 16);
    public static final Sprite BUTTON_HOVERED = new Sprite(40, 160, 16, 16);
    public static final Sprite MARKER_EMC = new Sprite(56, 160, 7, 7);
    public static final Sprite MARKER_INVENTORY = new Sprite(56, 168, 7, 7);

    /**
     * Top edge of the icon row. Icon n starts at u = n * 16, so ICON_RECIPES (15) spans u 240 to
     * 255, the last column of the 256 px sheet.
     */
    private static final int ICON_V = 176;

    public static final int ICON_SORT_NAME = 0;
    public static final int ICON_SORT_EMC = 1;
    public static final int ICON_SORT_MOD = 2;
    public static final int ICON_ASCENDING = 3;
    public static final int ICON_DESCENDING = 4;
    public static final int ICON_VIEW_ALL = 5;
    public static final int ICON_VIEW_AFFORDABLE = 6;
    public static final int ICON_SIZE_SMALL = 7;
    public static final int ICON_SIZE_MEDIUM = 8;
    public static final int ICON_SIZE_TALL = 9;
    public static final int ICON_SYNC_OFF = 10;
    public static final int ICON_SYNC_ON = 11;
    public static final int ICON_CLEAR = 12;
    public static final int ICON_SOURCE_TABLE = 13;
    public static final int ICON_SOURCE_INVENTORY = 14;
    public static final int ICON_RECIPES = 15;

    public static void blit(GuiGraphics graphics, Sprite sprite, int x, int y) {
        // Passing 256 as the texture width and height makes u and v plain pixel offsets into the
        // sheet.
        graphics.blit(LOCATION, x, y, sprite.u(), sprite.v(), sprite.width(), sprite.height(), SIZE, SIZE);
    }

    public static void blitIcon(GuiGraphics graphics, int icon, int x, int y) {
        // The icon constants index 16 px cells, so ICON_CLEAR (12) is drawn from u 192, v 176.
        graphics.blit(LOCATION, x, y, icon * 16, ICON_V, 16, 16, SIZE, SIZE);
    }
}
