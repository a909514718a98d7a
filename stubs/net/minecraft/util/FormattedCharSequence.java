// Stand-in for Minecraft 1.21.1 (the game): text laid out for drawing.
package net.minecraft.util;

public interface FormattedCharSequence {

    String getString();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
