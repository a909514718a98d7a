// Stand-in for the game's client (Minecraft 1.21.1 / NeoForge): a fixed-width font, 6 px a character, 9 px a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    /** The text cut to what fits in the width. */
    public FormattedText substrByWidth(FormattedText text, int width) {
        String s = text.getString();
        // The cut text loses its style here, which the game's font keeps.
        return s.length() * 6 <= width ? text : Component.literal(s.substring(0, Math.max(0, width / 6)));
    }

    /** Lines broken at newlines, then wrapped at spaces to the width. */
    public List<FormattedCharSequence> split(FormattedText text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int max = Math.max(1, width / 6);
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            // A word longer than the width stays whole on its own line here, where the game's
            // splitter breaks such a word.
            for (String word : paragraph.split(" ", -1)) {
                if (!line.isEmpty() && line.length() + 1 + word.length() > max) {
                    lines.add(FormattedCharSequence.forward(line.toString()));
                    line.setLength(0);
                } else if (!line.isEmpty()) {
                    line.append(' ');
                }
                line.append(word);
            }
            lines.add(FormattedCharSequence.forward(line.toString()));
        }
        return lines;
    }
}
