// Stand-in for Minecraft 1.21.1 (the game): a world of placed blocks, its recipes, and the stacks dropped in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {

    public final boolean isClientSide;
    /** Stacks players dropped, for a caller to read. */
    public final List<ItemStack> droppedStacks = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final RecipeManager recipeManager = new RecipeManager();

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    /**
     * Flags are ignored and this always returns true; the game uses flags for updates and returns
     * false when nothing changed.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public FeatureFlagSet enabledFeatures() {
        return FeatureFlagSet.DEFAULT;
    }
}
