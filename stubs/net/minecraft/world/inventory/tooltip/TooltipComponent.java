// Stand-in for Minecraft 1.21.1 (the game): an image part of a tooltip (the stand-in's items have none).
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
