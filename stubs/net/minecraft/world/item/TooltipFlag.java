// Stand-in for Minecraft 1.21.1 (the game): whether tooltips show advanced details.
package net.minecraft.world.item;

public interface TooltipFlag {

    enum Default implements TooltipFlag {
        NORMAL, ADVANCED
    }
}
