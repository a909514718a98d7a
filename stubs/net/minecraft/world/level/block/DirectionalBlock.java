// Stand-in for Minecraft 1.21.1 (the game): a block that faces a direction (the stand-in keeps no facing).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public abstract class DirectionalBlock extends Block {

    protected DirectionalBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected abstract MapCodec<? extends DirectionalBlock> codec();
}
