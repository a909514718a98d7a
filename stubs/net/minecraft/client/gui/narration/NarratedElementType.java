// Stand-in for the game's client (Minecraft 1.21.1 / NeoForge): kinds of narrated text.
package net.minecraft.client.gui.narration;

public enum NarratedElementType { TITLE, USAGE }
