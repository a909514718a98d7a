/*
 * Opens the crafting grid from a ProjectE transmutation stone block. Using the block with an empty
 * hand opens a TransmutationCraftingMenu on the server, bound to this block's level and position;
 * the client only reports success.
 */
package com.zenrotia.crafting;

import com.mojang.serialization.MapCodec;

import moze_intel.projecte.gameObjs.blocks.TransmutationStone;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

/**
 * The transmutation block that opens the crafting grid. It extends
 * ProjectE's {@link TransmutationStone} and only changes the menu it opens.
 */
public class TransmutationCraftingTableBlock extends TransmutationStone {

    /**
     * simpleCodec rebuilds the block from its Properties through the one-argument constructor.
     */
    private static final MapCodec<TransmutationCraftingTableBlock> CODEC =
            simpleCodec(TransmutationCraftingTableBlock::new);

    public TransmutationCraftingTableBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * Returning this codec makes serialization produce this subclass rather than the parent block.
     */
    @Override
    protected @NotNull MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, Level level,
                                                        @NotNull BlockPos pos, @NotNull Player player,
                                                        @NotNull BlockHitResult hit) {
        // Menus are opened only on the server; the client skips this branch.
        if (!level.isClientSide) {
            // The buffer writer passes null and 0 to writeOpenData, which is the opening data the
            // client-side menu is built from.
            player.openMenu(
                    new SimpleMenuProvider(
                            (id, inventory, p) -> new TransmutationCraftingMenu(id, inventory,
                                    ContainerLevelAccess.create(level, pos)),
                            getName()
                    ),
                    buf -> TransmutationCraftingMenu.writeOpenData(buf, null, 0)
            );
        }
        // sidedSuccess gives SUCCESS on the client, so the hand swings, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
