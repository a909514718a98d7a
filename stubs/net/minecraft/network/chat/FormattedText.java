// Stand-in for Minecraft 1.21.1 (the game): text that can be measured and cut.
package net.minecraft.network.chat;

public interface FormattedText {

    String getString();
}
