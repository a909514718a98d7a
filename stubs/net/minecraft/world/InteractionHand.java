// Stand-in for Minecraft 1.21.1 (the game): a player's hand.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
