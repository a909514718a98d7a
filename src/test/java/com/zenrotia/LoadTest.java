/*
 * Checks what a single boot leaves behind: registry entries, the two payload channels, the client
 * config, where items land in creative tabs, the config screen, and the crafting screen. The game
 * is booted through Play with no viewer named. The container is looked up once, and every test
 * reads the same config file, so a test that changes a setting puts it back.
 */
package com.zenrotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenrotia.client.ClientConfig;
import com.zenrotia.client.screen.TransmutationCraftingScreen;
import com.zenrotia.crafting.PortableCraftingTableItem;
import com.zenrotia.crafting.TransmutationCraftingMenu;
import com.zenrotia.crafting.TransmutationCraftingTableBlock;

import example.ExampleGame;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadTest {

    private static ModContainer mod;

    @BeforeAll
    static void boot() {
        Play.boot();
        // Setup fails here if the mod id never made it into the mod list.
        mod = ModList.get().getModContainerById(ZenroTia.MODID).orElseThrow();
    }

    /**
     * Maps a tab's recorded entries to item ids in entry order; the id must name a tab that boot
     * recorded in TABS.
     */
    private static List<String> tab(String id) {
        return ExampleGame.TABS.get(ResourceLocation.parse(id)).stream().map(ItemStack::getItem)
                .map(item -> BuiltInRegistries.ITEM.getKey(item).toString()).toList();
    }

    @Test
    void registersBlocksItemsMenuChannelsConfigAndTabs() {
        assertInstanceOf(TransmutationCraftingTableBlock.class, BuiltInRegistries.BLOCK.get(ZenroTia.rl("transmutation_crafting_table")));
        assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.get(ZenroTia.rl("transmutation_crafting_table")));
        // The portable table stacks to one.
        assertEquals(1, new ItemStack(BuiltInRegistries.ITEM.get(ZenroTia.rl("portable_transmutation_crafting_table"))).getMaxStackSize());
        assertInstanceOf(PortableCraftingTableItem.class, BuiltInRegistries.ITEM.get(ZenroTia.rl("portable_transmutation_crafting_table")));
        assertTrue(BuiltInRegistries.MENU.containsKey(ZenroTia.rl("transmutation_crafting")));
        // The whole list is compared, so channel order, versions and the optional flag all count:
        // both channels are version 2 and optional.
        assertEquals(List.of("transtable_overhaul:extract 2 true", "transtable_overhaul:fill_crafting_grid 2 true"), PayloadRegistrar.registered().stream()
                .map(channel -> channel.type().id() + " " + channel.version() + " " + channel.optional()).toList());
        // The mod's first config is expected to be the client config.
        assertEquals(ModConfig.Type.CLIENT, mod.getConfigs().getFirst().type());
        // Entries keep insertion order: ProjectE's table comes first, then this mod's block and
        // then its portable item.
        assertEquals(List.of("projecte:transmutation_table", "transtable_overhaul:transmutation_crafting_table",
                "transtable_overhaul:portable_transmutation_crafting_table"), tab("projecte:projecte"));
        assertEquals(List.of("transtable_overhaul:transmutation_crafting_table"), tab("minecraft:functional_blocks"));
        // The iron pickaxe is already among the tab's own display items, and the portable table
        // follows it.
        assertEquals(List.of("minecraft:iron_pickaxe", "transtable_overhaul:portable_transmutation_crafting_table"), tab("minecraft:tools_and_utilities"));
    }

    @Test
    void clientLoadGivesTheConfigScreenAndTheCraftingScreen() {
        // The config screen is built through the registered extension with a null parent; its
        // drawn text must show the sort order at its default, EMC.
        Play.MC.setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null));
        assertTrue(Play.render(0, 0).contains("\"terminal.sortOrder = EMC\""));
        // A crafting menu built with ContainerLevelAccess.NULL, which belongs to no block, must
        // still open the crafting screen on the client.
        Play.player.openMenu(new SimpleMenuProvider((id, inventory, player) ->
                new TransmutationCraftingMenu(id, inventory, ContainerLevelAccess.NULL), Component.literal("Table")));
        assertInstanceOf(TransmutationCraftingScreen.class, Play.MC.screen);
    }

    @Test
    void configFileHoldsTheEightSettingsAndTakesChanges() throws Exception {
        String file = Files.readString(mod.getConfigs().getFirst().file());
        assertTrue(file.contains("[terminal]"));
        // These are the default values; each one must sit on its own tab-indented line inside the
        // terminal section.
        for (String setting : List.of("sortOrder = \"EMC\"", "sortDirection = \"DESCENDING\"", "viewMode = \"ALL\"", "terminalSize = \"TALL\"",
                "syncSearchWithRecipeViewer = false", "autoFocusSearch = false", "rememberSearch = true", "craftingPreferInventory = false")) {
            assertTrue(file.contains("\t" + setting + "\n"), setting);
        }
        // set writes to the file at once, so the very next read sees AFFORDABLE.
        ClientConfig.set(ClientConfig.VIEW_MODE, ClientConfig.ViewMode.AFFORDABLE);
        assertTrue(Files.readString(mod.getConfigs().getFirst().file()).contains("viewMode = \"AFFORDABLE\""));
        // Puts the default back, because the other tests read the same file.
        ClientConfig.set(ClientConfig.VIEW_MODE, ClientConfig.ViewMode.ALL);
    }
}
