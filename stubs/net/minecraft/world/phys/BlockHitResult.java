// Stand-in for Minecraft 1.21.1 (the game): where a player's use hit a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record BlockHitResult(BlockPos getBlockPos) {
}
