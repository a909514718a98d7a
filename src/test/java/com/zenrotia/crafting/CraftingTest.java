/*
 * Drives the transmutation crafting terminal as a player would, by screen clicks, drags and keys
 * or by direct menu calls, then checks grid cells, the cursor, inventory counts, EMC and what the
 * screen draws. The static p, s and m hold the running test's player, screen and menu. open() or
 * Play.join() replaces them, so each test sets them before any helper runs. Indexes 0 to 8 name
 * the crafting cells and 9 the result, and the helpers turn an index into a slot and then a screen
 * point at its centre.
 */
package com.zenrotia.crafting;

import static org.junit.jupiter.api.Assertions.*;

import com.zenrotia.Play;
import com.zenrotia.ZenroTia;
import com.zenrotia.client.ClientConfig;
import com.zenrotia.client.screen.TransmutationCraftingScreen;
import com.zenrotia.registry.ModRegistries;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.capabilities.KnowledgeProvider;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CraftingTest {

    static ServerPlayer p;
    static TransmutationCraftingScreen s;
    static TransmutationCraftingMenu m;
    static final ItemStack PLANK = new ItemStack(Items.OAK_PLANKS);

    @BeforeAll
    static void boot() {
        Play.boot();
    }

    @BeforeEach
    void tableMode() {
        // Each test starts with placed items becoming EMC placeholders, whatever an earlier test
        // saved; tests that want real items switch the menu themselves.
        ClientConfig.CRAFTING_PREFER_INVENTORY.set(false);
    }

    /**
     * Keeps the screen the table block returns and the menu the player then has open, and sets EMC
     * to 100; callers needing another balance set it afterwards.
     */
    static void open() {
        p = Play.join();
        s = (TransmutationCraftingScreen) Play.use(ModRegistries.CRAFTING_TABLE.get());
        m = (TransmutationCraftingMenu) p.containerMenu;
        Play.setEmc(100);
    }

    /** Grid slot i, 9 the result. */
    static Slot g(int i) {
        // The nine cells and the result are the menu's last ten slots: with 46 slots, g(0) is slot
        // 36 and g(9) slot 45. Any slot added after them would shift every index.
        return m.slots.get(m.slots.size() - 10 + i);
    }

    static double x(int i) {
        // Slot x is relative to the GUI's left edge, and adding 8 reaches the middle of the
        // 16-pixel cell, so guiLeft 100 and slot x 30 give 138.
        return s.getGuiLeft() + g(i).x + 8;
    }

    static double y(int i) {
        return s.getGuiTop() + g(i).y + 8;
    }

    static void click(int i) {
        Play.click(x(i), y(i), 0);
    }

    static void place(int i) {
        m.setCarried(PLANK.copy());
        click(i);
        m.setCarried(ItemStack.EMPTY);
    }

    static int n(Item item) {
        return CraftingSources.countInInventory(p, new ItemStack(item));
    }

    static String counts() {
        // The nine counts become digits, so "600600000" means six in cells 0 and 3; a count of 10
        // or more takes two characters and shifts the rest.
        return IntStream.range(0, 9).mapToObj(i -> "" + g(i).getItem().getCount()).collect(Collectors.joining());
    }

    static String config() throws Exception {
        return Files.readString(ModList.get().getModContainerById(ZenroTia.MODID).orElseThrow().getConfigs().getFirst().file());
    }

    @Test
    void tableOpensTheTerminalValidWhileTheBlockStands() {
        open();
        assertTrue(m.stillValid(p));
        p.level().setBlock(Play.pos, Blocks.AIR.defaultBlockState(), 3);
        assertFalse(m.stillValid(p));
    }

    @Test
    void portableOpensTheTerminalFromTheHand() {
        p = Play.join();
        // The slot is selected before the item goes in, so getSelected() returns the portable
        // table and its use() opens the menu for the main hand.
        p.getInventory().selected = 4;
        p.getInventory().setItem(4, new ItemStack(ModRegistries.PORTABLE_CRAFTING_TABLE.get()));
        p.getInventory().getSelected().getItem().use(p.level(), p, InteractionHand.MAIN_HAND);
        m = (TransmutationCraftingMenu) p.containerMenu;
        assertInstanceOf(TransmutationCraftingScreen.class, Play.MC.screen);
        assertEquals(InteractionHand.MAIN_HAND, m.hand);
        assertTrue(m.stillValid(p));
        p.getInventory().selected = 5;
        assertFalse(m.stillValid(p));
    }

    @Test
    void craftsWithPlaceholdersPaidInEmc() {
        open();
        Play.setEmc(1000);
        m.setCarried(PLANK.copyWithCount(5));
        s.mouseClicked(x(0), y(0), 0);
        s.mouseDragged(x(3), y(3), 0, 0, 18);
        s.mouseReleased(x(3), y(3), 0);
        m.setCarried(ItemStack.EMPTY);
        // The placeholder tooltip's cost of 16 is two planks at 8 EMC each, the plank price
        // ExtractTest also charges.
        String drawn = Play.render(x(0), y(0));
        assertTrue(drawn.contains("uv=56,160") && drawn.contains("\"Cost: 16\"") && drawn.contains("| EMC placeholder |"), drawn);
        click(9);
        assertTrue(ItemStack.matches(new ItemStack(Items.STICK, 4), m.getCarried()));
        assertEquals(984, Play.emc());
        assertTrue(KnowledgeProvider.of(p).hasKnowledge(ItemInfo.fromStack(new ItemStack(Items.STICK))));
        m.setCarried(ItemStack.EMPTY);
        // Shift-click crafts into the inventory: 64 sticks are 16 crafts, and 16 × 16 = 256 EMC
        // takes 984 to 728. The first craft's sticks were cleared from the cursor, so they are not
        // counted.
        Play.MC.shiftDown = true;
        click(9);
        Play.MC.shiftDown = false;
        assertEquals(64, n(Items.STICK));
        assertEquals(728, Play.emc());
        Play.setEmc(10);
        click(9);
        assertTrue(m.getCarried().isEmpty() && !g(9).hasItem());
        // the cost line: COST_X 86, COST_Y 44 below the grid's top
        assertTrue(Play.render(s.getGuiLeft() + 90, y(0) + 35).contains("EMC per craft: 16 | Not enough EMC"));
    }

    @Test
    void sourceButtonSwapsAndIsSavedClearEmptiesTheGrid() throws Exception {
        open();
        // With three real planks owned, switching the source turns the cell 0 placeholder into a
        // real plank and leaves two in the inventory.
        p.getInventory().add(PLANK.copyWithCount(3));
        place(0);
        assertTrue(m.isPlaceholder(0));
        // Both side buttons sit 15 pixels inside the GUI's left edge, the source switch at cell
        // 3's row and clear at cell 0's.
        Play.click(s.getGuiLeft() + 15, y(3), 0);
        assertTrue(m.isPreferInventory() && !m.isPlaceholder(0) && g(0).hasItem());
        assertEquals(2, n(Items.OAK_PLANKS));
        assertTrue(config().contains("craftingPreferInventory = true"));
        open();
        assertTrue(m.isPreferInventory());
        m.setCarried(PLANK.copyWithCount(2));
        click(4);
        assertEquals(2, g(4).getItem().getCount());
        Play.click(s.getGuiLeft() + 15, y(0), 0);
        assertFalse(g(4).hasItem());
        assertEquals(2, n(Items.OAK_PLANKS));
        Play.click(s.getGuiLeft() + 15, y(3), 0);
        assertTrue(config().contains("craftingPreferInventory = false"));
    }

    @Test
    void recipesPopupChoosesAmongMatchingRecipes() {
        open();
        // uv=240,176 is the recipes button, drawn only once the grid matches a recipe; one plank
        // matches the oak button, shown first, and two sticks, which are chosen from the popup
        // below.
        assertFalse(Play.render(0, 0).contains("uv=240,176"));
        place(0);
        assertEquals(Items.OAK_BUTTON, g(9).getItem().getItem());
        assertTrue(Play.render(0, 0).contains("uv=240,176"));
        Play.click(s.getGuiLeft() + 157, y(3), 0);
        assertTrue(Play.render(0, 0).contains("item minecraft:stick x2"));
        // second cell of a two-cell popup right-aligned over the button
        Play.click(s.getGuiLeft() + 152, y(3) - 24, 0);
        assertTrue(ItemStack.matches(new ItemStack(Items.STICK, 2), g(9).getItem()));
    }

    @Test
    void takeFromInventorySpansStacksUpToMax() {
        p = Play.join();
        ItemStack stick = new ItemStack(Items.STICK);
        p.getInventory().setItem(2, stick.copyWithCount(5));
        p.getInventory().setItem(5, PLANK.copyWithCount(5));
        p.getInventory().setItem(8, stick.copyWithCount(5));
        assertTrue(CraftingSources.takeFromInventory(p, stick, 0).isEmpty());
        // Eight is 5 from slot 2 plus 3 from slot 8, leaving 2 there, so stacks drain in slot
        // order and the planks between them are skipped.
        assertTrue(ItemStack.matches(stick.copyWithCount(8), CraftingSources.takeFromInventory(p, stick, 8)));
        assertEquals(2, p.getInventory().getItem(8).getCount());
        assertEquals(2, CraftingSources.takeFromInventory(p, stick, 9).getCount());
        assertEquals(0, n(Items.STICK));
        assertEquals(5, n(Items.OAK_PLANKS));
    }

    @Test
    void honeyBlockInTheLowerRightPaysPlaceholdersKeepsLeftoversAndCloseReturnsRealItems() {
        open();
        Play.learn(Items.HONEY_BOTTLE);
        Play.setEmc(200);
        p.getInventory().add(new ItemStack(Items.HONEY_BOTTLE, 3));
        m.setPreferInventory(true);
        List<ItemStack> h = List.of(new ItemStack(Items.HONEY_BOTTLE)), e = List.of();
        // Four bottles are asked for but only three are owned, so real items fill cells 4, 5 and 7
        // in order and cell 8 gets the placeholder.
        m.fillGrid(p, List.of(e, e, e, e, h, h, e, h, h), false);
        assertTrue(!m.isPlaceholder(7) && m.isPlaceholder(8));
        String drawn = Play.render(x(4), y(4));
        assertTrue(drawn.contains("uv=56,168") && drawn.contains("| From your inventory") && drawn.contains("\"Cost: 48\""), drawn);
        // Taking the result charges 48 EMC, 200 to 152, which matches the cost shown in the cell 4
        // tooltip.
        m.clicked(g(9).index, 0, ClickType.PICKUP, p);
        assertEquals(Items.HONEY_BLOCK, m.getCarried().getItem());
        assertEquals(152, Play.emc());
        // Each used cell keeps one item: the real bottles leave glass bottles in place, cell 8
        // shows a honey bottle again, and one glass bottle reaches the inventory.
        assertEquals("000011011", counts());
        assertEquals(List.of(Items.GLASS_BOTTLE, Items.GLASS_BOTTLE, Items.GLASS_BOTTLE, Items.HONEY_BOTTLE),
                IntStream.of(4, 5, 7, 8).mapToObj(i -> g(i).getItem().getItem()).toList());
        assertEquals(1, n(Items.GLASS_BOTTLE));
        // 256 is Escape. Closing returns the three glass bottles from the grid, making four, while
        // cell 8's honey bottle does not come back as a real item.
        s.keyPressed(256, 0, 0);
        assertNull(Play.MC.screen);
        assertEquals(4, n(Items.GLASS_BOTTLE));
        assertEquals(0, n(Items.HONEY_BOTTLE));
    }

    @Test
    void topUpSpreadsEvenlyAndEmptiedSlotsRefill() {
        open();
        Play.learn(Items.OAK_PLANKS);
        Play.setEmc(0);
        m.setPreferInventory(true);
        // Topping up splits 13 planks evenly over cells 0 and 3, six each, with one left in the
        // inventory.
        p.getInventory().add(PLANK.copyWithCount(13));
        List<List<ItemStack>> stick = List.of(List.of(PLANK), List.of(), List.of(), List.of(PLANK));
        m.fillGrid(p, stick, true);
        assertEquals("600600000", counts());
        // The last plank goes onto the cursor and is clicked on cell 3. The next top-up shows 7 in
        // cell 0 and 6 in cell 3, still 13 split evenly, with the extra in the earlier cell.
        m.setCarried(CraftingSources.takeFromInventory(p, PLANK, 1));
        m.clicked(g(3).index, 0, ClickType.PICKUP, p);
        m.fillGrid(p, stick, true);
        assertEquals("700600000", counts());
        // six crafts empty slot 3 (refilled from the inventory), the seventh both (placeholders, unpaid)
        p.getInventory().add(PLANK.copy());
        m.clicked(g(9).index, 0, ClickType.QUICK_MOVE, p);
        // Seven crafts of four sticks make 28 and leave no plank anywhere.
        assertEquals(28, n(Items.STICK));
        assertEquals(0, n(Items.OAK_PLANKS));
        assertTrue(m.isPlaceholder(0) && m.isPlaceholder(3) && !g(9).hasItem());
    }

    @Test
    void menuButtonIdRanges() {
        open();
        place(0);
        assertTrue(m.clickMenuButton(p, 1) && m.clickMenuButton(p, 0));
        assertFalse(m.clickMenuButton(p, 3) || m.clickMenuButton(p, 99) || m.clickMenuButton(p, 102));
        assertEquals(Items.OAK_BUTTON, g(9).getItem().getItem());
        // Ids from 100 pick a match by position, so 101 gives the second one, the sticks, and 102
        // was refused because there are only two matches. Id 2 then clears the grid, which leaves
        // nothing for 100 to pick.
        assertTrue(m.clickMenuButton(p, 101));
        assertEquals(Items.STICK, g(9).getItem().getItem());
        assertTrue(m.clickMenuButton(p, 2));
        assertFalse(g(0).hasItem() || m.clickMenuButton(p, 100));
    }

    @Test
    void openDataRoundTrips() {
        p = Play.join();
        p.getInventory().selected = 6;
        p.getInventory().setItem(6, new ItemStack(ModRegistries.PORTABLE_CRAFTING_TABLE.get()));
        ByteBuf raw = Unpooled.buffer();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(raw);
        // Both encodings share one buffer, and each is decoded before the next is written; zero
        // readable bytes at the end shows that fromNetwork reads exactly what writeOpenData wrote.
        TransmutationCraftingMenu.writeOpenData(buf, InteractionHand.MAIN_HAND, 6);
        m = TransmutationCraftingMenu.fromNetwork(1, p.getInventory(), buf);
        assertEquals(InteractionHand.MAIN_HAND, m.hand);
        assertTrue(m.stillValid(p));
        TransmutationCraftingMenu.writeOpenData(buf, null, 0);
        assertNull(TransmutationCraftingMenu.fromNetwork(2, p.getInventory(), buf).hand);
        assertEquals(0, raw.readableBytes());
    }
}
