/*
 * Checks the EMI integration on the transmutation table and on this mod's crafting table. Each
 * screen must report its two exclusion areas and give the learned stick at the first item cell.
 * With search sync on, the box must take EMI's search text and update only that text.
 */
package com.zenrotia.integration;

import static org.junit.jupiter.api.Assertions.*;

import com.zenrotia.Play;
import com.zenrotia.client.ClientConfig;
import com.zenrotia.registry.ModRegistries;
import dev.emi.emi.api.EmiApi;
import dev.emi.emi.api.widget.Bounds;
import dev.emi.emi.runtime.EmiLoader;
import java.util.List;
import mezz.jei.library.JeiLoader;
import moze_intel.projecte.PECore;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EmiTest {

    @BeforeAll
    static void boot() {
        Play.boot("jei", "emi");
    }

    @Test
    void emiSupport() {
        ClientConfig.SYNC_SEARCH.set(false);
        ClientConfig.REMEMBER_SEARCH.set(false);
        Play.join();
        Play.learn(Items.STICK);
        for (Block b : List.of(PECore.TRANSMUTATION_TABLE.get(), ModRegistries.CRAFTING_TABLE.get())) {
            var s = (AbstractContainerScreen<?>) Play.use(b);
            int l = s.getGuiLeft(), t = s.getGuiTop();
            // These are a 50 by 112 panel starting 197 pixels right of the GUI's left edge and a
            // 16 by 88 strip just left of the GUI.
            assertEquals(List.of(new Bounds(l + 197, t, 50, 112), new Bounds(l - 18, t + 8, 16, 88)), EmiLoader.exclusionAreas());
            Play.render(0, 0);
            // The probe is one pixel inside the first cell, where the only learned item, the
            // stick, is shown; the cell 18 pixels to the right is empty.
            assertTrue(EmiLoader.stackAt(l + 9, t + 19).getStack().getItemStack().is(Items.STICK));
            assertTrue(EmiLoader.stackAt(l + 27, t + 19).isEmpty());
        }
    }

    @Test
    void emiWinsSearchSync() {
        ClientConfig.SYNC_SEARCH.set(true);
        var jei = JeiLoader.runtime().getIngredientFilter();
        jei.setFilterText("log");
        // JEI and EMI start with different text. The opened box shows EMI's "oak", and typing
        // changes only EMI's text, leaving JEI at "log".
        EmiApi.setSearchText("oak");
        var s = (AbstractContainerScreen<?>) Play.use(PECore.TRANSMUTATION_TABLE.get());
        assertTrue(Play.render(0, 0).contains("\"oak\""));
        Play.click(s.getGuiLeft() + 84, s.getGuiTop() + 6, 0);
        Play.type("s");
        assertEquals(List.of("oaks", "log"), List.of(EmiApi.getSearchText(), jei.getFilterText()));
    }
}
