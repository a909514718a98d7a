// Stand-in for Minecraft 1.21.1 (the game): the item that places a block; it takes the block's name.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/**
 * Places nothing in this stub, unlike the game's block item, which puts its block into the world
 * when used on one.
 */
public class BlockItem extends Item {

    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }
}
