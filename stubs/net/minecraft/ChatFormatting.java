// Stand-in for Minecraft 1.21.1 (the game): text formatting codes; the stand-in draws no colours, so they carry none.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN, DARK_RED, GOLD, GRAY, DARK_GRAY, RED
}
