// Stand-in for the game's client (Minecraft 1.21.1 / NeoForge): draws nothing, records each draw call as a line of text.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Lines, positions on screen (pose applied):
 * {@code blit <texture> @x,y WxH uv=u,v} (+ {@code MISSING}), {@code item <id> x<count> @x,y},
 * {@code decorations <id> x<count> @x,y}, {@code string "<text>" @x,y #<colour>}, {@code fill x1,y1 x2,y2 #<argb>},
 * {@code outline @x,y WxH #<argb>}, {@code tooltip @x,y: <line> | <line>}.
 */
public class GuiGraphics {
    private static final Map<ResourceLocation, Boolean> TEXTURES = new ConcurrentHashMap<>();
    public final List<String> lines = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    private String at(double x, double y) {
        return "@" + Math.round(pose.mapX(x)) + "," + Math.round(pose.mapY(y));
    }

    private static String colour(int colour) {
        return String.format("#%06X", colour);
    }

    /**
     * Only records the call and whether the file exists on the class path; the texture size is
     * ignored.
     */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        boolean present = TEXTURES.computeIfAbsent(texture, t -> GuiGraphics.class.getClassLoader()
                .getResource("assets/" + t.getNamespace() + "/" + t.getPath()) != null);
        lines.add("blit " + texture + " " + at(x, y) + " " + width + "x" + height + " uv=" + (int) u + "," + (int) v
                + (present ? "" : " MISSING"));
    }

    /** Items wholly off screen (slots parked far away) aren't shown. */
    private void item(String kind, ItemStack stack, int x, int y) {
        double sx = pose.mapX(x), sy = pose.mapY(y);
        Minecraft mc = Minecraft.getInstance();
        if (!stack.isEmpty() && sx > -16 && sy > -16 && sx < mc.guiWidth && sy < mc.guiHeight) {
            lines.add(kind + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount() + " " + at(x, y));
        }
    }

    public void renderItem(ItemStack stack, int x, int y) {
        item("item", stack, x, y);
    }

    /**
     * Records any non-empty stack, where the game draws only a count above one and a durability
     * bar.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        item("decorations", stack, x, y);
    }

    private int string(String text, int x, int y, int colour) {
        lines.add("string \"" + text + "\" " + at(x, y) + " " + colour(colour));
        return x + text.length() * 6;
    }

    /**
     * The shadow flag is ignored, where the game draws a shadow when it is set.
     */
    public int drawString(Font font, String text, int x, int y, int colour, boolean shadow) {
        return string(text, x, y, colour);
    }

    public int drawString(Font font, Component text, int x, int y, int colour, boolean shadow) {
        return string(text.getString(), x, y, colour);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int colour, boolean shadow) {
        return string(text.getString(), x, y, colour);
    }

    public void fill(int x1, int y1, int x2, int y2, int colour) {
        lines.add("fill " + at(x1, y1).substring(1) + " " + at(x2, y2).substring(1) + " " + colour(colour));
    }

    public void renderOutline(int x, int y, int width, int height, int colour) {
        lines.add("outline " + at(x, y) + " " + width + "x" + height + " " + colour(colour));
    }

    private void tooltip(List<String> text, int x, int y) {
        lines.add("tooltip " + at(x, y) + ": " + String.join(" | ", text));
    }

    /**
     * The image is ignored and the mouse point is recorded as is; the game offsets the box from
     * the cursor.
     */
    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, ItemStack stack, int x, int y) {
        tooltip(lines.stream().map(Component::getString).toList(), x, y);
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        renderTooltip(font, font.split(text, Integer.MAX_VALUE), x, y);
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
        tooltip(lines.stream().map(FormattedCharSequence::getString).toList(), x, y);
    }

    /**
     * Always the normal flag, where the game follows the advanced-tooltips option.
     */
    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        Minecraft mc = Minecraft.getInstance();
        renderTooltip(font, stack.getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.Default.NORMAL),
                stack.getTooltipImage(), stack, x, y);
    }

    @Override
    public String toString() {
        return String.join("\n", lines);
    }
}
