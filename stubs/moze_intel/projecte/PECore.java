// Stand-in for ProjectE: its entry class, registering the transmutation table, its menu, tab and screen.
package moze_intel.projecte;

import java.util.List;
import moze_intel.projecte.gameObjs.blocks.TransmutationStone;
import moze_intel.projecte.gameObjs.container.TransmutationContainer;
import moze_intel.projecte.gameObjs.gui.GUITransmutation;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(PECore.MODID)
public final class PECore {
    public static final String MODID = "projecte";
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, MODID);
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    public static final DeferredBlock<TransmutationStone> TRANSMUTATION_TABLE = BLOCKS.register("transmutation_table",
            () -> new TransmutationStone(BlockBehaviour.Properties.of().strength(10.0F, 30.0F)));
    public static final DeferredItem<BlockItem> TRANSMUTATION_TABLE_ITEM = ITEMS.registerSimpleBlockItem(TRANSMUTATION_TABLE);
    /**
     * The factory ignores the buffer, so every client-side menu acts as if opened from a block;
     * ProjectE reads the hand and hotbar slot from it.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<TransmutationContainer>> TRANSMUTATION_MENU = MENUS.register("transmutation_table",
            () -> IMenuTypeExtension.create((id, inv, buf) -> new TransmutationContainer(id, inv)));
    /**
     * Only the table is in this tab; ProjectE's own tab lists all its items.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register(MODID,
            () -> new CreativeModeTab(Component.translatable("itemGroup.projecte"), () -> List.of(TRANSMUTATION_TABLE_ITEM.toStack())));

    public PECore(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        MENUS.register(modBus);
        TABS.register(modBus);
        modBus.addListener(PECore::registerScreens);
    }

    private static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(TRANSMUTATION_MENU.get(), GUITransmutation::new);
    }
}
