// Stand-in for ProjectE: the transmutation table block, which opens the transmutation menu.
package moze_intel.projecte.gameObjs.blocks;

import com.mojang.serialization.MapCodec;
import moze_intel.projecte.gameObjs.container.TransmutationContainer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * ProjectE's real block also adds a facing state, placement rotation and a lower shape; this stub
 * has none of them.
 */
public class TransmutationStone extends DirectionalBlock {
    private static final MapCodec<TransmutationStone> CODEC = simpleCodec(TransmutationStone::new);

    public TransmutationStone(Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide) {
            player.openMenu(new SimpleMenuProvider((id, inv, p) -> new TransmutationContainer(id, inv), getName()), buf -> {});
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
