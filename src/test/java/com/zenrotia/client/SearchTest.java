/*
 * Drives the terminal's search box through the transmutation table screen. open records where the
 * box is, search right-clicks the box and types, and grid reads the drawn item ids back. The tests
 * switch the REMEMBER_SEARCH and AUTO_FOCUS_SEARCH settings. They check whether a query survives
 * reopening the screen, and how focus, clicks and keys affect typing.
 */
package com.zenrotia.client;

import static org.junit.jupiter.api.Assertions.*;

import com.zenrotia.Play;
import com.zenrotia.registry.ModRegistries;

import java.util.List;

import moze_intel.projecte.PECore;
import moze_intel.projecte.api.proxy.IEMCProxy;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SearchTest {

    /**
     * The search box point, recomputed on every open from the gui corner.
     */
    static int x, y;

    @BeforeAll
    static void boot() {
        Play.boot();
        // Gives the portable table an EMC value, in the same way boot sets values for the host
        // items.
        IEMCProxy.INSTANCE.setValue(ModRegistries.PORTABLE_CRAFTING_TABLE.get(), 100);
    }

    static void open() {
        var screen = (AbstractContainerScreen<?>) Play.use(PECore.TRANSMUTATION_TABLE.get());
        // 90 px right and 8 px down from the gui corner lands inside the search box.
        x = screen.getGuiLeft() + 90;
        y = screen.getGuiTop() + 8;
    }

    /** The ids of the grid's drawn items. */
    static List<String> grid() {
        // Takes the second word of each "item " line and drops the namespace, so "minecraft:stick"
        // becomes "stick". Sorting makes the checks independent of the sort setting.
        return Play.lines(0, 0).stream().filter(l -> l.startsWith("item ")).map(l -> l.split(" ")[1].split(":")[1]).sorted().toList();
    }

    static List<String> search(String text) {
        // A right-click (button 1) before typing; focusClearAndLeave shows that this empties the
        // box.
        Play.click(x, y, 1);
        Play.type(text);
        return grid();
    }

    @Test
    void searchAndRemember() {
        Play.join();
        Play.learn(Items.OAK_PLANKS, Items.OAK_BUTTON, Items.STICK, Items.MUSIC_DISC_13, ModRegistries.PORTABLE_CRAFTING_TABLE.get());
        ClientConfig.REMEMBER_SEARCH.set(true);
        open();
        assertEquals(5, grid().size());
        // "oak" matches the planks and the button, and "-#planks" removes the planks by tag,
        // leaving only the button.
        assertEquals(List.of("oak_button"), search("oak -#planks"));
        // Two OR groups: "@overhaul" finds the portable table by its mod, and "$C418" finds the
        // disc by its tooltip.
        assertEquals(List.of("music_disc_13", "portable_transmutation_crafting_table"), search("@overhaul | $C418"));
        assertEquals(List.of("stick"), search("stick"));
        Play.MC.screen.onClose();
        // With remember on, the reopened screen still applies the last query.
        open();
        assertEquals(List.of("stick"), grid());
        ClientConfig.REMEMBER_SEARCH.set(false);
        Play.MC.screen.onClose();
        // With remember off, the box starts empty and all five items show.
        open();
        assertEquals(5, grid().size());
    }

    @Test
    void focusClearAndLeave() {
        Play.join();
        Play.learn(Items.OAK_PLANKS, Items.STICK);
        ClientConfig.REMEMBER_SEARCH.set(false);
        ClientConfig.AUTO_FOCUS_SEARCH.set(true);
        open();
        var screen = Play.MC.screen;
        // With auto-focus on, the search box already has focus when the screen opens.
        assertInstanceOf(EditBox.class, screen.getFocused());
        Play.type("stick");
        assertEquals(List.of("stick"), grid());
        // A right-click clears the text, so both items are back.
        Play.click(x, y, 1);
        assertEquals(2, grid().size());
        // Enter, then Escape. For each key a left-click first focuses the box; the key then drops
        // focus without closing the screen, so later typing no longer filters.
        for (int key : new int[] {257, 256}) {
            Play.click(x, y, 0);
            screen.keyPressed(key, 0, 0);
            assertNull(screen.getFocused());
            assertSame(screen, Play.MC.screen);
            Play.type("stick");
            assertEquals(2, grid().size());
        }
        ClientConfig.AUTO_FOCUS_SEARCH.set(false);
        screen.onClose();
        open();
        assertNull(Play.MC.screen.getFocused());
    }
}
