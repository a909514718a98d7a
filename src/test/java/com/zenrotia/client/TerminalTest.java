/*
 * Tests the transmutation terminal screen that the table opens in place of ProjectE's own GUI.
 * open gives a fresh player a set of known items and an EMC amount. It also fixes the sort, view
 * and size settings, so each test starts from the same grid. grid reads item ids from the drawn
 * text up to the first toolbar button. The tests cover when the terminal opens, counts and greyed
 * cells, cycling and saving toolbar settings, scrolling, the lock, burn and unlearn slots, and
 * tooltips.
 */
package com.zenrotia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenrotia.Play;
import com.zenrotia.client.ClientConfig.SortDirection;
import com.zenrotia.client.ClientConfig.SortOrder;
import com.zenrotia.client.ClientConfig.TerminalSize;
import com.zenrotia.client.ClientConfig.ViewMode;
import com.zenrotia.client.screen.TransmutationTerminalScreen;
import com.zenrotia.registry.ModRegistries;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import moze_intel.projecte.PECore;
import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.capabilities.KnowledgeProvider;
import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.gui.GUITransmutation;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TerminalTest {

    static final String COBBLE = "minecraft:cobblestone", DIAMOND = "minecraft:diamond", STICK = "minecraft:stick";

    @BeforeAll
    static void boot() {
        Play.boot();
    }

    /** A fresh player with the items learned and the EMC opens the table; 4 rows (SMALL), sorted by name A-Z. */
    static TransmutationTerminalScreen open(long emc, ItemLike... items) {
        Play.join();
        // Fixes the window height, so layout positions don't depend on whatever an earlier test
        // left behind.
        Play.MC.guiHeight = 400;
        // These settings live in the shared config file, and toolbarCyclesSettingsAndSavesThem
        // changes them, so every open resets them.
        ClientConfig.set(ClientConfig.SORT_ORDER, SortOrder.NAME);
        ClientConfig.set(ClientConfig.SORT_DIRECTION, SortDirection.ASCENDING);
        ClientConfig.set(ClientConfig.VIEW_MODE, ViewMode.ALL);
        ClientConfig.set(ClientConfig.TERMINAL_SIZE, TerminalSize.SMALL);
        Play.learn(items);
        Play.setEmc(emc);
        return (TransmutationTerminalScreen) Play.use(PECore.TRANSMUTATION_TABLE.get());
    }

    /** The grid's items in order: those drawn before the toolbar buttons. */
    static List<String> grid(String drawn) {
        // Toolbar buttons are drawn as "16x16" entries after the grid, so cutting the text at the
        // first one keeps only the grid's items.
        return drawn.substring(0, drawn.indexOf("16x16")).lines().filter(l -> l.startsWith("item "))
                .map(l -> l.split(" ")[1]).toList();
    }

    @Test
    void tableOpensTerminalOnlyWithChannelAndPlayer() {
        Play.join();
        // With a player and a connection that knows the channels, the table opens the terminal.
        assertInstanceOf(TransmutationTerminalScreen.class, Play.use(PECore.TRANSMUTATION_TABLE.get()));
        // Each cut (no connection, a connection without the channels, or no player) makes the
        // table open ProjectE's own screen instead.
        for (Runnable cut : List.<Runnable>of(() -> Play.MC.connection = null,
                () -> Play.MC.connection = new ClientPacketListener(Set.of()), () -> Play.MC.player = null)) {
            Play.join();
            cut.run();
            assertInstanceOf(GUITransmutation.class, Play.use(PECore.TRANSMUTATION_TABLE.get()));
        }
    }

    @Test
    void gridShowsLearnedItemsWithCountsOrGreyed() {
        // The transmutation table item is learned but doesn't appear in the grid.
        var s = open(8191, Items.COBBLESTONE, Items.DIAMOND, Items.STICK, PECore.TRANSMUTATION_TABLE_ITEM.get());
        String d = Play.render(0, 0);
        assertEquals(List.of(COBBLE, DIAMOND, STICK), grid(d));
        int x = s.getGuiLeft() + 26, y = s.getGuiTop() + 18;
        // At 8191 EMC with a diamond worth 8192, only the diamond cell gets the grey fill. It is
        // second in A-Z order, at 26 px from the gui's left.
        assertTrue(d.contains("fill " + x + "," + y + " " + (x + 16) + "," + (y + 16) + " #998B8B8B"));
        // Splitting into two parts means the grey colour appears exactly once.
        assertEquals(2, d.split("#998B8B8B").length);
        // Counts: 8191 / 1 = 8191 cobblestone and 8191 / 4 = 2047 sticks, with the total shown
        // grouped as 8,191.
        assertTrue(d.contains("\"8191\"") && d.contains("\"2047\"") && d.contains("\"8,191\""));
        Play.setEmc(1_234_567);
        d = Play.render(0, 0);
        // At 1,234,567 EMC: cobblestone compacts to 1.2M, sticks (308,641) to 308K, and diamonds
        // 1,234,567 / 8192 = 150.
        assertTrue(d.contains("\"1.2M\"") && d.contains("\"308K\"") && d.contains("\"150\"") && d.contains("\"1,234,567\""));
        assertFalse(d.contains("#998B8B8B"));
        KnowledgeProvider.of(Play.player).setEmc(BigInteger.TEN.pow(30));
        d = Play.render(0, 0);
        // At 10^30 the cobblestone count is past the compact range and shows ∞; contains checks
        // only a prefix of the grouped total.
        assertTrue(d.contains("\"∞\"") && d.contains("\"1,000,000,000,\""));
    }

    static String press(int button, String saved) throws IOException {
        var s = (TransmutationTerminalScreen) Play.MC.screen;
        // Toolbar buttons sit 10 px left of the gui, 18 px apart starting at top + 16, with button
        // 0 for sort order. Each press must reach the config file before the next render.
        Play.click(s.getGuiLeft() - 10, s.getGuiTop() + 16 + 18 * button, 0);
        String file = Files.readString(ModList.get().getModContainerById("transtable_overhaul").get().getConfigs().get(0).file());
        assertTrue(file.contains(saved), file);
        return Play.render(0, 0);
    }

    @Test
    void toolbarCyclesSettingsAndSavesThem() throws IOException {
        // The portable table is worth 1 EMC, against 4 for the stick and 8192 for the diamond,
        // which decides the EMC order below.
        IEMCProxy.INSTANCE.setValue(ModRegistries.PORTABLE_CRAFTING_TABLE.get(), 1);
        var s = open(100, Items.DIAMOND, ModRegistries.PORTABLE_CRAFTING_TABLE.get(), Items.STICK);
        String p = "transtable_overhaul:portable_transmutation_crafting_table", d = Play.render(0, 0);
        assertEquals(List.of(DIAMOND, p, STICK), grid(d));
        // Four buttons are drawn, and the fifth slot stays empty.
        for (int i = 0; i < 5; i++) { // no viewer installed: no sync button
            assertEquals(i < 4, d.contains("@" + (s.getGuiLeft() - 18) + "," + (s.getGuiTop() + 8 + 18 * i) + " 16x16"));
        }
        // EMC ascending: 1, 4, 8192.
        assertEquals(List.of(p, STICK, DIAMOND), grid(press(0, "sortOrder = \"EMC\"")));
        // By mod: minecraft's two items first, then this mod's table.
        assertEquals(List.of(DIAMOND, STICK, p), grid(press(0, "sortOrder = \"MOD\"")));
        assertEquals(List.of(DIAMOND, p, STICK), grid(press(0, "sortOrder = \"NAME\"")));
        assertEquals(List.of(STICK, p, DIAMOND), grid(press(1, "sortDirection = \"DESCENDING\"")));
        // With 100 EMC only the table (1) and the stick (4) are affordable, so the diamond (8192)
        // is hidden.
        assertEquals(List.of(STICK, p), grid(press(2, "viewMode = \"AFFORDABLE\"")));
        Play.setEmc(9000);
        // At 9000 EMC the diamond is affordable again, and the descending name order still holds.
        assertEquals(List.of(STICK, p, DIAMOND), grid(Play.render(0, 0)));
        // Each row is drawn as a 195x18 strip, so split counts of 7, 14 and 5 mean 6, 13 and 4
        // rows for medium, tall and small.
        assertEquals(7, press(3, "terminalSize = \"MEDIUM\"").split("195x18").length);
        assertEquals(14, press(3, "terminalSize = \"TALL\"").split("195x18").length);
        assertEquals(5, press(3, "terminalSize = \"SMALL\"").split("195x18").length);
    }

    /** The thumb's 57 px of travel spread over the 2 rows of scroll. */
    static void thumbAt(int row) {
        var s = (TransmutationTerminalScreen) Play.MC.screen;
        String at = "@" + (s.getGuiLeft() + 175) + "," + (s.getGuiTop() + 17 + row * 57 / 2) + " 12x15 uv=0,160";
        assertTrue(Play.render(0, 0).contains(at), at);
    }

    @Test
    void wheelShiftPageAndScrollbarDrag() {
        var s = open(0, Items.COBBLESTONE, Items.STICK);
        for (int i = 1; i <= 45; i++) { // 47 entries: 6 rows, 4 shown
            ItemStack pick = new ItemStack(Items.IRON_PICKAXE);
            pick.set(DataComponents.DAMAGE, i);
            KnowledgeProvider.of(Play.player).addKnowledge(ItemInfo.fromStack(pick));
        }
        // The ticks let the grid pick up the newly learned pickaxes before it is checked.
        for (int i = 0; i < 20; i++) s.tick();
        int l = s.getGuiLeft(), t = s.getGuiTop();
        assertEquals(COBBLE, grid(Play.render(0, 0)).getFirst());
        thumbAt(0);
        // Shift makes one notch down jump to the last row. Stick sorts after every Iron Pickaxe,
        // so it ends the grid.
        Play.MC.shiftDown = true;
        s.mouseScrolled(l + 50, t + 40, 0, -1);
        assertEquals(STICK, grid(Play.render(0, 0)).getLast());
        assertTrue(Play.render(l + 27, t + 73).contains(": Stick | Can make"));
        thumbAt(2);
        Play.MC.shiftDown = false;
        // Without shift one notch moves a single row, from row 2 back to row 1.
        s.mouseScrolled(l + 50, t + 40, 0, 1);
        thumbAt(1);
        // A scroll at top + 150, outside the grid, leaves the thumb where it is.
        s.mouseScrolled(l + 50, t + 150, 0, 1);
        thumbAt(1);
        // A click on the track near its top moves the thumb to row 0.
        s.mouseClicked(l + 181, t + 20, 0);
        thumbAt(0);
        // Dragging far below the track clamps at the last row.
        s.mouseDragged(l + 181, t + 200, 0, 0, 180);
        thumbAt(2);
        s.mouseReleased(l + 181, t + 200, 0);
        // After the release, dragging no longer moves the thumb.
        s.mouseDragged(l + 181, t + 20, 0, 0, -180);
        thumbAt(2);
    }

    @Test
    void lockHidesDearerAndGridFollowsKnowledgeWithNotice() {
        var s = open(100, Items.COBBLESTONE, Items.STICK, Items.DIAMOND);
        int l = s.getGuiLeft(), t = s.getGuiTop();
        assertEquals(List.of(COBBLE, DIAMOND, STICK), grid(Play.render(0, 0)));
        Play.player.containerMenu.setCarried(new ItemStack(Items.STICK));
        // The stick dropped on the lock slot hides the diamond, which is worth more than the
        // stick's 4 EMC.
        Play.click(l + 222, t + 96, 0);
        assertEquals(List.of(COBBLE, STICK), grid(Play.render(0, 0)));
        Play.click(l + 222, t + 96, 0); // takes the stick back
        Play.learn(Items.GLASS_BOTTLE);
        // Ticks let the grid catch up with the newly learned glass bottle.
        for (int i = 0; i < 20; i++) s.tick();
        assertEquals(List.of(COBBLE, DIAMOND, "minecraft:glass_bottle", STICK), grid(Play.render(0, 0)));
        Play.click(l + 160, t + 101, 0); // the stick into the unlearn slot
        String d = Play.render(0, 0);
        // While the notice shows, the title text isn't drawn; after 75 ticks it is back.
        assertTrue(d.contains("\"Unlearned!\"") && !d.contains("Transmutatio"));
        assertEquals(List.of(COBBLE, DIAMOND, "minecraft:glass_bottle"), grid(d));
        for (int i = 0; i < 75; i++) s.tick();
        assertTrue(Play.render(0, 0).contains("\"Transmutatio\""));
        Play.player.containerMenu.setCarried(new ItemStack(Items.SUGAR));
        Play.click(l + 142, t + 101, 0); // burnt
        d = Play.render(0, 0);
        // Burning the sugar both learns it and adds it to the grid.
        assertTrue(d.contains("\"Learned!\"") && grid(d).contains("minecraft:sugar"));
    }

    @Test
    void tooltips() {
        var s = open(12345, Items.COBBLESTONE);
        int l = s.getGuiLeft(), t = s.getGuiTop();
        // Hovering the first cell shows the 12,345 cobblestone that can be made.
        assertTrue(Play.render(l + 9, t + 19).contains(": Cobblestone | Can make: 12,345 | Left: one"));
        assertTrue(Play.render(l + 20, t + 100).contains(": EMC: 12,345"));
        assertTrue(Play.render(l + 142, t + 101).contains(": Burn | Items placed here become | EMC"));
        assertTrue(Play.render(l + 222, t + 96).contains(": Lock | Only items worth"));
        Play.player.containerMenu.setCarried(new ItemStack(Items.STICK));
        // While an item is carried, the cell tooltip drops its count line.
        assertFalse(Play.render(l + 9, t + 19).contains("Can make"));
    }
}
