/*
 * Checks TransmutationExtraction, which hands learned items out of the ProjectE transmutation
 * table for EMC. It covers clicks on the first listed item with and without modifier keys, direct
 * extract calls that must be refused, partial buys, and charging only for what fits. open() gives
 * each test a fresh player who knows planks and the portable table, and records a point on the
 * first entry, where planks show. Planks cost 8 EMC each in all the numbers below.
 */
package com.zenrotia.network;

import static org.junit.jupiter.api.Assertions.*;

import com.zenrotia.Play;
import com.zenrotia.registry.ModRegistries;

import moze_intel.projecte.PECore;
import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.capabilities.KnowledgeProvider;
import moze_intel.projecte.gameObjs.container.TransmutationContainer;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ExtractTest {

    static TransmutationContainer menu;
    static int x, y;

    @BeforeAll
    static void boot() {
        Play.boot();
    }

    /** Fresh player knowing planks and holding the EMC, in the open terminal. */
    static void open(long emc) {
        Play.join();
        Play.learn(Items.OAK_PLANKS, ModRegistries.PORTABLE_CRAFTING_TABLE.get());
        Play.setEmc(emc);
        var screen = (AbstractContainerScreen<?>) Play.use(PECore.TRANSMUTATION_TABLE.get());
        menu = (TransmutationContainer) Play.player.containerMenu;
        // The offsets 16 and 26 land on the first listed entry, and the screen is rendered once
        // before any click lands there.
        x = screen.getGuiLeft() + 16;
        y = screen.getGuiTop() + 26;
        Play.render(x, y);
    }

    static void extract(ItemStack stack, int amount, boolean toInventory) {
        TransmutationExtraction.extract(Play.player, menu, stack, amount, toInventory);
    }

    static void assertHeld(ItemStack expected, ItemStack actual, long emc) {
        assertTrue(ItemStack.matches(expected, actual), actual::toString);
        assertEquals(emc, Play.emc());
    }

    @Test
    void clickExtracts() {
        open(10000);
        // A left click takes one plank, 10000 to 9992.
        Play.click(x, y, 0);
        assertHeld(new ItemStack(Items.OAK_PLANKS), menu.getCarried(), 9992);
        // A right click adds 32, making 33 in all, for 256 EMC.
        Play.click(x, y, 1);
        assertHeld(new ItemStack(Items.OAK_PLANKS, 33), menu.getCarried(), 9736);
        Play.MC.controlDown = true;
        // With control held the cursor fills to 64, 31 more for 248.
        Play.click(x, y, 0);
        assertHeld(new ItemStack(Items.OAK_PLANKS, 64), menu.getCarried(), 9488);
        Play.MC.controlDown = false;
        Play.MC.shiftDown = true;
        // With shift held, 64 planks go to the first inventory slot for 512, taking 9488 to 8976.
        Play.click(x, y, 0);
        assertHeld(new ItemStack(Items.OAK_PLANKS, 64), Play.player.getInventory().items.get(0), 8976);
    }

    @Test
    void clickBurnsCarried() {
        open(0);
        menu.setCarried(new ItemStack(Items.DIAMOND, 2));
        Play.click(x, y, 0);
        // Two diamonds carried onto the list are burned for 16384 EMC and become known, so the
        // list then shows diamonds.
        assertHeld(ItemStack.EMPTY, menu.getCarried(), 16384);
        assertTrue(KnowledgeProvider.of(Play.player).hasKnowledge(ItemInfo.fromStack(new ItemStack(Items.DIAMOND))));
        assertTrue(Play.render(x, y).contains("item minecraft:diamond"));
    }

    @Test
    void refusals() {
        open(7);
        // 7 EMC is below one plank's 8, so nothing is taken.
        extract(new ItemStack(Items.OAK_PLANKS), 1, false);
        assertHeld(ItemStack.EMPTY, menu.getCarried(), 7);
        Play.setEmc(100000);
        // The unlearned diamond and the learned portable table are both refused, and no EMC moves.
        extract(new ItemStack(Items.DIAMOND), 1, false);
        extract(new ItemStack(ModRegistries.PORTABLE_CRAFTING_TABLE.get()), 1, false);
        assertHeld(ItemStack.EMPTY, menu.getCarried(), 100000);
        // A different item or a full stack already on the cursor blocks the extraction and stays
        // as it was.
        for (ItemStack held : new ItemStack[] {new ItemStack(Items.STICK), new ItemStack(Items.OAK_PLANKS, 64)}) {
            menu.setCarried(held.copy());
            extract(new ItemStack(Items.OAK_PLANKS), 1, false);
            assertHeld(held, menu.getCarried(), 100000);
        }
        Play.setEmc(20);
        menu.setCarried(ItemStack.EMPTY);
        // With 20 EMC, a request for 64 buys the two planks it affords and leaves 4.
        extract(new ItemStack(Items.OAK_PLANKS), 64, false);
        assertHeld(new ItemStack(Items.OAK_PLANKS, 2), menu.getCarried(), 4);
    }

    @Test
    void refundsWhatDoesNotFit() {
        open(1000);
        var items = Play.player.getInventory().items;
        for (int i = 0; i < items.size(); i++) {
            items.set(i, new ItemStack(Items.COBBLESTONE, 64));
        }
        items.set(5, new ItemStack(Items.OAK_PLANKS, 54));
        // Every slot is full except for ten spaces beside the 54 planks, so the charge is 80 for
        // ten planks; a second request that fits nothing leaves the EMC at 920.
        extract(new ItemStack(Items.OAK_PLANKS), 64, true);
        assertHeld(new ItemStack(Items.OAK_PLANKS, 64), items.get(5), 920);
        extract(new ItemStack(Items.OAK_PLANKS), 64, true);
        assertEquals(920, Play.emc());
    }
}
