/*
 * Checks the JEI integration. It covers the search box's sync with JEI's filter, recipe transfer
 * into the crafting grid in both source modes, the catalysts listed for crafting, the exclusion
 * areas and ingredient lookup on both terminals, and the limit the fill-grid payload decoder puts
 * on options per cell. The helpers read whatever container the shared player has open, so grid()
 * and menu() only make sense while the crafting table screen is up.
 */
package com.zenrotia.integration;

import static org.junit.jupiter.api.Assertions.*;

import com.zenrotia.Play;
import com.zenrotia.client.ClientConfig;
import com.zenrotia.crafting.TransmutationCraftingMenu;
import com.zenrotia.network.FillCraftingGridPayload;
import com.zenrotia.registry.ModRegistries;
import io.netty.buffer.Unpooled;
import java.util.Collections;
import java.util.List;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.library.JeiLoader;
import moze_intel.projecte.PECore;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class JeiTest {

    @BeforeAll
    static void boot() {
        Play.boot("jei");
    }

    static AbstractContainerScreen<?> open(Block block) {
        return (AbstractContainerScreen<?>) Play.use(block);
    }

    static TransmutationCraftingMenu menu() {
        return (TransmutationCraftingMenu) Play.player.containerMenu;
    }

    static ItemStack grid(int i) {
        // Keeps only the slots whose container isCraftingGrid accepts, in menu order, and rebuilds
        // that list on every call.
        return menu().slots.stream().filter(s -> menu().isCraftingGrid(s.container)).toList().get(i).getItem();
    }

    static RecipeHolder<CraftingRecipe> recipe(String id) {
        // byKey gives an Optional, so an unknown id throws here instead of yielding null; the cast
        // assumes the id names a crafting recipe.
        return (RecipeHolder<CraftingRecipe>) Play.player.level().getRecipeManager().byKey(ResourceLocation.withDefaultNamespace(id)).get();
    }

    @Test
    void searchSync() {
        ClientConfig.SYNC_SEARCH.set(false);
        var jei = JeiLoader.runtime().getIngredientFilter();
        jei.setFilterText("log");
        var s = open(PECore.TRANSMUTATION_TABLE.get());
        int l = s.getGuiLeft(), t = s.getGuiTop();
        // With sync off, the box does not pick up JEI's "log" when the screen opens.
        assertFalse(Play.render(0, 0).contains("\"log\""));
        Play.click(l - 17, t + 81, 0); // the sync button
        assertTrue(ClientConfig.SYNC_SEARCH.get());
        // With sync on, typing into the focused box is copied to JEI's filter.
        Play.click(l + 84, t + 6, 0);
        Play.type("stick");
        assertEquals("stick", jei.getFilterText());
        // JEI's new text does not replace the box's while the box is focused; after Escape the box
        // shows "oak".
        jei.setFilterText("oak");
        assertTrue(Play.render(0, 0).contains("\"stick\""));
        s.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertTrue(Play.render(0, 0).contains("\"oak\""));
        Play.MC.setScreen(null);
        jei.setFilterText("log");
        ClientConfig.AUTO_FOCUS_SEARCH.set(true); // focused: only init can take the text
        open(PECore.TRANSMUTATION_TABLE.get());
        assertTrue(Play.render(0, 0).contains("\"log\""));
        ClientConfig.AUTO_FOCUS_SEARCH.set(false);
    }

    @Test
    void transferIntoGrid() {
        ClientConfig.CRAFTING_PREFER_INVENTORY.set(true);
        var inv = Play.join().getInventory();
        inv.add(new ItemStack(Items.OAK_PLANKS, 10));
        Play.learn(Items.OAK_PLANKS);
        open(ModRegistries.CRAFTING_TABLE.get());
        // In inventory mode a single stick transfer moves one plank into each of cells 0 and 3,
        // and a null result means no error.
        assertNull(JeiLoader.transfer(recipe("stick"), false));
        assertEquals(List.of(1, 1), List.of(grid(0).getCount(), grid(3).getCount()));
        // The max transfer uses all ten planks, five per cell, leaving none in the inventory.
        assertNull(JeiLoader.transfer(recipe("stick"), true));
        assertEquals(List.of(5, 5, 0), List.of(grid(0).getCount(), grid(3).getCount(),
                inv.items.stream().mapToInt(ItemStack::getCount).sum()));
        // The honey block transfer fails with a user-facing error that marks four slots, and the
        // grid keeps its five planks.
        var error = (JeiLoader.TransferError) JeiLoader.transfer(recipe("honey_block"), true);
        assertEquals(List.of(IRecipeTransferError.Type.USER_FACING, 4, 5),
                List.of(error.getType(), error.slots().size(), grid(0).getCount()));
        Play.MC.screen.onClose();
        ClientConfig.CRAFTING_PREFER_INVENTORY.set(false);
        open(ModRegistries.CRAFTING_TABLE.get());
        assertNull(JeiLoader.transfer(recipe("stick"), false));
        // Reopened in table mode, the transfer fills cells 0 and 3 with plank placeholders, and
        // all ten real planks are back in the inventory.
        assertTrue(menu().isPlaceholder(0) && menu().isPlaceholder(3) && grid(3).is(Items.OAK_PLANKS));
        assertEquals(10, inv.items.stream().mapToInt(ItemStack::getCount).sum());
    }

    @Test
    void jeiSupport() {
        // The crafting catalysts list the table's block item before the portable table.
        assertEquals(List.of(ModRegistries.CRAFTING_TABLE_ITEM.get(), ModRegistries.PORTABLE_CRAFTING_TABLE.get()),
                JeiLoader.catalysts(RecipeTypes.CRAFTING).stream().map(ItemStack::getItem).toList());
        ClientConfig.SYNC_SEARCH.set(false);
        ClientConfig.REMEMBER_SEARCH.set(false);
        Play.join();
        Play.learn(Items.STICK);
        for (Block b : List.of(PECore.TRANSMUTATION_TABLE.get(), ModRegistries.CRAFTING_TABLE.get())) {
            var s = open(b);
            int l = s.getGuiLeft(), t = s.getGuiTop();
            // These are the same two areas EMI gets: the 50 by 112 panel on the right and the 16
            // by 88 strip to the left.
            assertEquals(List.of(List.of(l + 197, t, 50, 112), List.of(l - 18, t + 8, 16, 88)), JeiLoader.extraAreas()
                    .stream().map(a -> List.of(a.getX(), a.getY(), a.getWidth(), a.getHeight())).toList());
            Play.render(0, 0);
            var hit = JeiLoader.ingredientUnderMouse(l + 9, t + 19).orElseThrow();
            assertTrue(((ItemStack) hit.getIngredient()).is(Items.STICK));
            // The hit's area starts at the cell corner, one pixel up and left of the probe, and
            // the cell 18 pixels to the right holds nothing.
            assertEquals(List.of(l + 8, t + 18), List.of(hit.getArea().getX(), hit.getArea().getY()));
            assertTrue(JeiLoader.ingredientUnderMouse(l + 27, t + 19).isEmpty());
        }
    }

    @Test
    void payloadBound() {
        // The payload is written field by field: a leading var-int, then one cell list of n sticks
        // under writer limits of 9 lists and 99 stacks, then a boolean.
        for (int n : new int[]{64, 65}) {
            var buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            ByteBufCodecs.VAR_INT.encode(buf, 1);
            ItemStack.STREAM_CODEC.apply(ByteBufCodecs.list(99)).apply(ByteBufCodecs.list(9))
                    .encode(buf, List.of(Collections.nCopies(n, new ItemStack(Items.STICK))));
            ByteBufCodecs.BOOL.encode(buf, true);
            // The decoder accepts 64 options in a cell and throws IllegalStateException for 65, a
            // tighter limit than the 99 the writer allowed.
            if (n == 64) {
                assertEquals(64, FillCraftingGridPayload.STREAM_CODEC.decode(buf).slots().get(0).size());
            } else {
                assertThrows(IllegalStateException.class, () -> FillCraftingGridPayload.STREAM_CODEC.decode(buf));
            }
        }
    }
}
