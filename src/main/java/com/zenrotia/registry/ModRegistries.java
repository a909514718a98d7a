/*
 * Registers the crafting table block, its block item, a portable table item and the crafting menu
 * type through deferred registers, and places the two items in creative tabs. register attaches
 * all three registers and the tab listener to the given mod event bus. The static holders resolve
 * only once that bus fires the registry events.
 */
package com.zenrotia.registry;

import com.zenrotia.ZenroTia;
import com.zenrotia.crafting.PortableCraftingTableItem;
import com.zenrotia.crafting.TransmutationCraftingMenu;
import com.zenrotia.crafting.TransmutationCraftingTableBlock;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRegistries {

    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(ZenroTia.MODID);
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ZenroTia.MODID);
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, ZenroTia.MODID);

    /**
     * These are the key of ProjectE's creative tab and the id of its transmutation table item; the
     * mod's items are placed right after that table.
     */
    private static final ResourceLocation PROJECTE_TAB = ResourceLocation.fromNamespaceAndPath("projecte", "projecte");
    private static final ResourceLocation PROJECTE_TABLE = ResourceLocation.fromNamespaceAndPath("projecte", "transmutation_table");

    /**
     * The block has hardness 10 and blast resistance 30. requiresCorrectToolForDrops means it
     * drops nothing unless mined with a suitable tool.
     */
    public static final DeferredBlock<TransmutationCraftingTableBlock> CRAFTING_TABLE = BLOCKS.register("transmutation_crafting_table",
            () -> new TransmutationCraftingTableBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.STONE)
                    .instrument(NoteBlockInstrument.BASEDRUM)
                    .requiresCorrectToolForDrops()
                    .strength(10.0F, 30.0F)));

    /**
     * The item reads CRAFTING_TABLE during static initialisation, so it must stay declared below
     * that field.
     */
    public static final DeferredItem<BlockItem> CRAFTING_TABLE_ITEM = ITEMS.registerSimpleBlockItem(CRAFTING_TABLE);

    public static final DeferredItem<PortableCraftingTableItem> PORTABLE_CRAFTING_TABLE = ITEMS.register("portable_transmutation_crafting_table",
            () -> new PortableCraftingTableItem(new Item.Properties().stacksTo(1)));

    /**
     * On the client, the menu is built through TransmutationCraftingMenu.fromNetwork from the
     * extra data sent when the server opens it.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<TransmutationCraftingMenu>> CRAFTING_MENU = MENUS.register("transmutation_crafting",
            () -> IMenuTypeExtension.create(TransmutationCraftingMenu::fromNetwork));

    private ModRegistries() {
    }

    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        MENUS.register(modBus);
        modBus.addListener(ModRegistries::addToCreativeTabs);
    }

    private static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // ProjectE's tab is matched by its location, while the vanilla tabs are matched by
        // identity against their ResourceKey constants.
        if (event.getTabKey().location().equals(PROJECTE_TAB)) {
            ItemStack projecteTable = new ItemStack(BuiltInRegistries.ITEM.get(PROJECTE_TABLE));
            event.insertAfter(projecteTable, CRAFTING_TABLE_ITEM.toStack(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            // The portable item is anchored to the crafting table inserted just before it, giving
            // the order ProjectE table, crafting table, portable table; these two calls must stay
            // in this order.
            event.insertAfter(CRAFTING_TABLE_ITEM.toStack(), PORTABLE_CRAFTING_TABLE.toStack(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        } else if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(CRAFTING_TABLE_ITEM);
        } else if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(PORTABLE_CRAFTING_TABLE);
        }
    }
}
