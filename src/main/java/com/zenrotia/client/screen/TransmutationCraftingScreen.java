package com.zenrotia.client.screen;

import com.zenrotia.client.ClientConfig;
import com.zenrotia.crafting.TransmutationCraftingMenu;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import moze_intel.projecte.utils.EMCHelper;
import moze_intel.projecte.utils.TransmutationEMCFormatter;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * The crafting terminal screen: the transmutation terminal with a 3x3 grid and a result slot
 * laid out in the crafting band.
 *
 * Each filled grid slot carries a marker: one for stacks taken from the inventory, one for EMC
 * placeholders. Placeholders are placed by clicking or dragging over the grid with a suitable
 * stack on the cursor. Below the grid a cost line shows the EMC the placeholders would cost,
 * coloured by whether the available EMC covers it.
 *
 * When more than one recipe matches the grid, a Recipes button opens a popup listing each
 * recipe's output; clicking one selects that recipe on the server.
 */
public class TransmutationCraftingScreen extends TransmutationTerminalScreen {

    private static final int CRAFTING_HEIGHT = 58;

    private static final int CRAFT_GRID_X = 26;
    private static final int RESULT_X = 124;

    private static final int BUTTON_X = 7;
    private static final int COST_X = 86;
    private static final int COST_Y = 44;
    private static final int COST_WIDTH = 102;
    private static final int COST_COLOR = 0x7A5A00;
    private static final int COST_TOO_HIGH_COLOR = 0xAA0000;

    /** Translucent grey laid over placeholder slots so they stand out at a glance. */
    private static final int PLACEHOLDER_TINT = 0x808B8B8B;

    private static final int RECIPE_BUTTON_X = 149;

    private final TransmutationCraftingMenu craftingMenu;
    private final Slot[] gridSlots = new Slot[TransmutationCraftingMenu.GRID_SIZE];
    private Slot resultSlot;
    /** Once-per-screen gate for applying the config default after the menu opens. */
    private boolean sentSourcePreference;

    private TerminalButton recipeButton;
    private boolean recipePopupOpen;
    /** Drag placement of placeholders, mirroring vanilla's drag-spread. */
    private boolean placeholderDragging;
    private int placeholderDragButton;
    private final Set<Integer> placeholderDragSlots = new HashSet<>();

    /** Recipe outputs offered for the current grid, in matching-recipes order. */
    private List<RecipeOption> recipeOptions = List.of();
    /** The grid contents the offered list was built from; a change rebuilds it. */
    private final ItemStack[] recipeCacheKey = new ItemStack[TransmutationCraftingMenu.GRID_SIZE];

    /** One offered alternative: its index in the recipe list plus the result preview shown in the popup. */
    private record RecipeOption(int index, ItemStack output) {
    }

    public TransmutationCraftingScreen(TransmutationCraftingMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.craftingMenu = menu;
        for (Slot slot : menu.slots) {
            if (menu.isCraftingGrid(slot.container)) {
                // gridSlots is indexed by container slot, and the rest of the screen reads all
                // nine entries, so the grid must supply container slots 0 to 8.
                gridSlots[slot.getContainerSlot()] = slot;
            } else if (menu.isResult(slot.container)) {
                resultSlot = slot;
            }
        }
    }

    @Override
    protected int craftingHeight() {
        return CRAFTING_HEIGHT;
    }

    @Override
    public void init() {
        super.init();
        int top = topPos + craftingTop();
        //Clear the grid.
        addRenderableWidget(new TerminalButton(leftPos + BUTTON_X, top + 1, () -> TerminalTexture.ICON_CLEAR,
                () -> Component.translatable(LANG + "crafting.clear"), this::clearGrid));
        //Source: toggles between the table and the player's inventory.
        addRenderableWidget(new TerminalButton(leftPos + BUTTON_X, top + 19, () -> craftingMenu.isPreferInventory() ? TerminalTexture.ICON_SOURCE_INVENTORY : TerminalTexture.ICON_SOURCE_TABLE,
                this::sourceTooltip, this::toggleSource));
        //Recipes: visible only while more than one recipe matches the grid.
        recipeButton = addRenderableWidget(new TerminalButton(leftPos + RECIPE_BUTTON_X, top + 19, () -> TerminalTexture.ICON_RECIPES,
                () -> Component.translatable(LANG + "crafting.recipes").append("\n")
                        .append(Component.translatable(LANG + "crafting.recipes.desc").withStyle(ChatFormatting.GRAY)),
                () -> recipePopupOpen = !recipePopupOpen));
        // The button is recreated on every init, so its visibility has to be set again before it
        // is first drawn.
        updateRecipeButton();
        //Apply the configured default once per screen.
        if (!sentSourcePreference) {
            // The flag is a field and survives a later init such as a resize, so the configured
            // default overrides the menu only once per screen.
            sentSourcePreference = true;
            setSource(ClientConfig.CRAFTING_PREFER_INVENTORY.get());
        }
    }

    private Component sourceTooltip() {
        String value = craftingMenu.isPreferInventory() ? "inventory" : "table";
        return Component.translatable(LANG + "crafting.source").append("\n")
                .append(Component.translatable(LANG + "crafting.source." + value).withStyle(ChatFormatting.GRAY))
                .append("\n")
                .append(Component.translatable(LANG + "crafting.source.desc").withStyle(ChatFormatting.DARK_GRAY));
    }

    private void toggleSource() {
        boolean preferInventory = !craftingMenu.isPreferInventory();
        setSource(preferInventory);
        //The button also saves the choice as the new default.
        ClientConfig.CRAFTING_PREFER_INVENTORY.set(preferInventory);
        // Written to disk right away so the new default outlasts this screen.
        ClientConfig.CRAFTING_PREFER_INVENTORY.save();
    }

    private void setSource(boolean preferInventory) {
        //Predict locally so the tooltip flips without waiting a round-trip, then tell the server.
        craftingMenu.setPreferInventory(preferInventory);
        // Button ids: 0 selects the table, 1 the inventory, 2 clears the grid, and 100 plus an
        // index selects a recipe.
        sendButton(preferInventory ? TransmutationCraftingMenu.BUTTON_PREFER_INVENTORY : TransmutationCraftingMenu.BUTTON_PREFER_TABLE);
    }

    private void clearGrid() {
        sendButton(TransmutationCraftingMenu.BUTTON_CLEAR_GRID);
    }

    private void sendButton(int id) {
        if (minecraft != null && minecraft.gameMode != null) {
            // Both checks cover a screen that is not yet attached to a client and game mode.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    @Override
    protected void layoutExtraSlot(Slot slot) {
        int top = craftingTop();
        if (craftingMenu.isCraftingGrid(slot.container)) {
            int index = slot.getContainerSlot();
            // Row-major 3x3 layout at an 18 px pitch. Index 5 is column 2, row 1, giving x = 26 +
            // 36 = 62 and y = top + 19.
            move(slot, CRAFT_GRID_X + index % 3 * 18, top + 1 + index / 3 * 18);
        } else if (craftingMenu.isResult(slot.container)) {
            // Level with the middle grid row.
            move(slot, RESULT_X, top + 19);
        }
    }

    @Override
    protected void renderCraftingBackground(GuiGraphics graphics, int originX, int originY) {
        TerminalTexture.blit(graphics, TerminalTexture.CRAFTING, originX, originY);
    }

    /**
     * The placeholder cost plus whether the available EMC covers it. Null when no grid slot
     * holds a placeholder or no recipe matches. {@code emc} is zero when the cost is unknown,
     * which never counts as affordable.
     */
    @Nullable
    private CostState costState() {
        BigInteger cost = craftingMenu.placeholderCost();
        boolean anyPlaceholder = false;
        for (int i = 0; i < TransmutationCraftingMenu.GRID_SIZE; i++) {
            // A placeholder flag on an empty slot does not count.
            anyPlaceholder |= craftingMenu.isPlaceholder(i) && gridSlots[i].hasItem();
        }
        // recipeOptions() may rebuild the list here if the grid changed.
        if (!anyPlaceholder || recipeOptions().isEmpty()) {
            return null;
        }
        // An unknown cost is never affordable and is shown as zero.
        boolean affordable = cost != null
                && menu.transmutationInventory.getAvailableEmc().compareTo(cost) >= 0;
        return new CostState(cost == null ? BigInteger.ZERO : cost, affordable);
    }

    /**
     * The EMC the current placeholders would cost, and whether the available EMC covers it.
     */
    private record CostState(BigInteger emc, boolean affordable) {
    }

    /**
     * Recipe outputs matching the current grid, computed client-side and rebuilt when the grid
     * contents change.
     */
    private List<RecipeOption> recipeOptions() {
        //Rebuild only when the grid contents change.
        boolean changed = false;
        for (int i = 0; i < TransmutationCraftingMenu.GRID_SIZE; i++) {
            ItemStack stack = gridSlots[i].getItem();
            // A null key entry forces a build on the first call. The copy keeps later in-place
            // changes to the slot's stack from also changing the key.
            if (recipeCacheKey[i] == null || !ItemStack.matches(recipeCacheKey[i], stack)) {
                recipeCacheKey[i] = stack.copy();
                changed = true;
            }
        }
        if (changed) {
            List<RecipeOption> options = new ArrayList<>();
            // Without a level the list stays empty, which hides both the Recipes button and the
            // cost line until the grid changes again.
            if (minecraft != null && minecraft.level != null) {
                Level level = minecraft.level;
                CraftingInput input = craftingMenu.craftInput();
                List<RecipeHolder<CraftingRecipe>> recipes = craftingMenu.matchingRecipes(level);
                for (int i = 0; i < recipes.size(); i++) {
                    // The position i, not the recipe, is what gets sent back as 100 + i to select
                    // it, so this list's order is what that id refers to.
                    options.add(new RecipeOption(i, recipes.get(i).value().assemble(input, level.registryAccess())));
                }
            }
            recipeOptions = options;
        }
        return recipeOptions;
    }

    private void updateRecipeButton() {
        // Runs every tick, so the popup also closes as soon as fewer than two recipes match.
        boolean several = recipeOptions().size() > 1;
        recipeButton.visible = several;
        if (!several) {
            recipePopupOpen = false;
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        updateRecipeButton();
    }

    //The popup is a grid of recipe outputs shown above the Recipes button.
    private static final int POPUP_COLUMNS = 9;

    private static final int POPUP_PADDING = 3;
    private static final int SELECTED_COLOR = 0xFF00A040;

    private int popupColumns() {
        // No more than 9 columns. With 4 options the width is 4 * 18 + 6 = 78.
        return Math.min(recipeOptions.size(), POPUP_COLUMNS);
    }

    private int popupWidth() {
        return popupColumns() * 18 + POPUP_PADDING * 2;
    }

    private int popupHeight() {
        // Ceiling division for the row count. 10 options give (10 + 8) / 9 = 2 rows, a height of 2
        // * 18 + 6 = 42.
        return ((recipeOptions.size() + POPUP_COLUMNS - 1) / POPUP_COLUMNS) * 18 + POPUP_PADDING * 2;
    }

    //Right edge aligned with the button, bottom just above it; clamped to the panel's left edge.
    private int popupX() {
        // With a width of 78 the popup starts 62 px left of the button, unless that passes the
        // panel's left edge plus 2.
        return Math.max(leftPos + 2, recipeButton.getX() + 16 - popupWidth());
    }

    private int popupY() {
        // Leaves a gap of POPUP_PADDING between the popup and the button.
        return recipeButton.getY() - POPUP_PADDING - popupHeight();
    }

    private boolean isOverPopup(double mouseX, double mouseY) {
        return recipePopupOpen && mouseX >= popupX() && mouseX < popupX() + popupWidth()
                && mouseY >= popupY() && mouseY < popupY() + popupHeight();
    }

    /** The popup cell under the mouse, or -1 for border, gap and outside, so vanilla tooltips keep working elsewhere. */
    private int popupCellAt(double mouseX, double mouseY) {
        if (!isOverPopup(mouseX, mouseY)) {
            return -1;
        }
        // The cast applies to the whole difference before the integer division, so a cursor in the
        // left or top padding gives a small negative value that truncates to column or row 0. The
        // check below is what rejects that padding strip.
        int column = (int) (mouseX - popupX() - POPUP_PADDING) / 18;
        int row = (int) (mouseY - popupY() - POPUP_PADDING) / 18;
        if (mouseX < popupX() + POPUP_PADDING || mouseY < popupY() + POPUP_PADDING || column >= popupColumns()) {
            return -1;
        }
        // Uses POPUP_COLUMNS as the row stride, matching the drawing loop. Below 9 options there
        // is only one row, so popupColumns() would give the same result.
        int index = row * POPUP_COLUMNS + column;
        // This also rejects the bottom padding and the empty cells of a partly filled last row.
        // With 10 options, row 1 column 3 gives index 12, which returns -1.
        return index < recipeOptions.size() ? index : -1;
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        if (recipePopupOpen) {
            renderRecipePopup(graphics, mouseX, mouseY);
        }
    }

    private void renderRecipePopup(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = popupX();
        int y = popupY();
        int width = popupWidth();
        int height = popupHeight();
        int hovered = popupCellAt(mouseX, mouseY);
        ItemStack current = resultSlot.getItem();
        //Lift the popup above the screen's items.
        graphics.pose().pushPose();
        // Drawn at z 300 so cells and the tooltip cover the slot items.
        graphics.pose().translate(0, 0, 300);
        //Black border over a light grey face.
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFFC6C6C6);
        for (int i = 0; i < recipeOptions.size(); i++) {
            ItemStack output = recipeOptions.get(i).output();
            int cellX = x + POPUP_PADDING + i % POPUP_COLUMNS * 18;
            int cellY = y + POPUP_PADDING + i / POPUP_COLUMNS * 18;
            // These three fills make an inset slot: a dark top and left edge, a white bottom and
            // right edge, and a grey face.
            graphics.fill(cellX, cellY, cellX + 18, cellY + 18, 0xFF373737);
            graphics.fill(cellX + 1, cellY + 1, cellX + 18, cellY + 18, 0xFFFFFFFF);
            graphics.fill(cellX + 1, cellY + 1, cellX + 17, cellY + 17, 0xFF8B8B8B);
            //Outline the option matching the current result.
            if (!current.isEmpty() && ItemStack.matches(output, current)) {
                graphics.renderOutline(cellX, cellY, 18, 18, SELECTED_COLOR);
            }
            graphics.renderItem(output, cellX + 1, cellY + 1);
            graphics.renderItemDecorations(font, output, cellX + 1, cellY + 1);
            if (i == hovered) {
                renderSlotHighlight(graphics, cellX + 1, cellY + 1, 0);
            }
        }
        if (hovered != -1) {
            // The hovered cell's tooltip is drawn inside the lifted pose, so the popup cannot
            // cover it.
            graphics.renderTooltip(font, recipeOptions.get(hovered).output(), mouseX, mouseY);
        }
        graphics.pose().popPose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (recipePopupOpen) {
            int cell = popupCellAt(mouseX, mouseY);
            if (cell != -1) {
                //Recipe selection buttons start at id 100.
                sendButton(TransmutationCraftingMenu.BUTTON_SELECT_RECIPE + recipeOptions.get(cell).index());
                recipePopupOpen = false;
                return true;
            }
            // Clicks on the popup's border and gaps are swallowed so they never reach the slots
            // underneath.
            if (isOverPopup(mouseX, mouseY)) {
                return true;
            }
            // A click on the Recipes button is left to the button, whose toggle closes the popup;
            // closing it here first would make the toggle reopen it.
            if (!recipeButton.isMouseOver(mouseX, mouseY)) {
                recipePopupOpen = false;
            }
        }
        //Placeholder drag: only over a grid slot, with a stack that can become a placeholder on the cursor, never when preferring the inventory.
        Slot slot = craftingSlotAt(mouseX, mouseY);
        // Only the left and right buttons start a drag. The drag takes over the click, so vanilla
        // never sees it.
        if (slot != null && (button == 0 || button == 1) && !craftingMenu.isPreferInventory()
                && craftingMenu.canBecomePlaceholder(menu.getCarried())) {
            placeholderDragging = true;
            placeholderDragButton = button;
            placeholderDragSlots.clear();
            //The initial click starts the drag and places the first placeholder.
            placePlaceholder(slot);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (placeholderDragging) {
            Slot slot = craftingSlotAt(mouseX, mouseY);
            if (slot != null) {
                placePlaceholder(slot);
            }
            // While dragging, every drag event is swallowed, even off the grid.
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (placeholderDragging) {
            // Any button release ends the drag, not only the one that started it.
            placeholderDragging = false;
            placeholderDragSlots.clear();
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Nullable
    private Slot craftingSlotAt(double mouseX, double mouseY) {
        for (Slot slot : gridSlots) {
            // Slot-relative 16x16 hit area; isHovering adds the panel offset.
            if (isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) {
                return slot;
            }
        }
        return null;
    }

    private void placePlaceholder(Slot slot) {
        //Each grid slot is clicked at most once per drag.
        if (placeholderDragSlots.add(slot.getContainerSlot())) {
            // The same PICKUP click a normal click on that slot would send, with the button that
            // started the drag.
            slotClicked(slot, slot.index, placeholderDragButton, ClickType.PICKUP);
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (recipePopupOpen && keyCode == GLFW.GLFW_KEY_ESCAPE) {
            recipePopupOpen = false;
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderLabels(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        //Draw the placeholder tint and the source markers above the items.
        graphics.pose().pushPose();
        // z 300 puts the tint and markers over the rendered items.
        graphics.pose().translate(0, 0, 300);
        for (int i = 0; i < TransmutationCraftingMenu.GRID_SIZE; i++) {
            Slot slot = gridSlots[i];
            if (!slot.hasItem()) {
                continue;
            }
            boolean placeholder = craftingMenu.isPlaceholder(i);
            if (placeholder) {
                graphics.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, PLACEHOLDER_TINT);
            }
            TerminalTexture.blit(graphics, placeholder ? TerminalTexture.MARKER_EMC : TerminalTexture.MARKER_INVENTORY,
                    slot.x - 1, slot.y - 1);
        }
        graphics.pose().popPose();
        CostState cost = costState();
        if (cost != null) {
            MutableComponent value = TransmutationEMCFormatter.formatEMC(cost.emc()).copy()
                    .withColor(cost.affordable() ? COST_COLOR : COST_TOO_HIGH_COLOR);
            Component text = Component.translatable(LANG + "crafting.cost", value);
            // Clipped to COST_WIDTH so a long value stays in its band. The exact figure is in the
            // tooltip.
            graphics.drawString(font, clip(text, COST_WIDTH), COST_X, craftingTop() + COST_Y, 0x404040, false);
        }
    }

    @Override
    protected void renderTooltip(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        //Over the popup, the popup draws its own tooltip.
        if (isOverPopup(mouseX, mouseY)) {
            return;
        }
        // While carrying a stack, the cost and grid-marker tooltips are suppressed.
        if (!menu.getCarried().isEmpty()) {
            //Carrying a stack: use the default tooltip.
            super.renderTooltip(graphics, mouseX, mouseY);
            return;
        }
        CostState cost = costState();
        // The hover box starts 1 px above the text and is 10 px tall.
        if (cost != null && isHovering(COST_X, craftingTop() + COST_Y - 1, COST_WIDTH, 10, mouseX, mouseY)) {
            List<FormattedCharSequence> lines = new ArrayList<>();
            lines.add(Component.translatable(LANG + "crafting.cost.exact",
                    EMCHelper.formatEmc(cost.emc())).getVisualOrderText());
            if (!cost.affordable()) {
                lines.add(Component.translatable(LANG + "crafting.cost.too_high").withStyle(ChatFormatting.RED).getVisualOrderText());
            }
            // The description wraps at 180 px.
            lines.addAll(font.split(Component.translatable(LANG + "crafting.cost.desc").withStyle(ChatFormatting.DARK_GRAY), 180));
            graphics.renderTooltip(font, lines, mouseX, mouseY);
        } else if (hoveredSlot != null && hoveredSlot.hasItem() && craftingMenu.isCraftingGrid(hoveredSlot.container)) {
            renderGridSlotTooltip(graphics, hoveredSlot, mouseX, mouseY);
        } else {
            super.renderTooltip(graphics, mouseX, mouseY);
        }
    }

    /**
     * The stock tooltip plus lines telling where the slot's stack comes from.
     */
    private void renderGridSlotTooltip(GuiGraphics graphics, Slot slot, int mouseX, int mouseY) {
        ItemStack stack = slot.getItem();
        // A new list so the source lines can be appended.
        List<Component> lines = new ArrayList<>(getTooltipFromContainerItem(stack));
        if (craftingMenu.isPlaceholder(slot.getContainerSlot())) {
            lines.add(Component.translatable(LANG + "crafting.placeholder").withStyle(ChatFormatting.GOLD));
            lines.add(Component.translatable(LANG + "crafting.placeholder.desc").withStyle(ChatFormatting.DARK_GRAY));
        } else {
            lines.add(Component.translatable(LANG + "crafting.from_inventory").withStyle(ChatFormatting.GRAY));
        }
        // Passing the tooltip image and stack keeps item-specific tooltip content.
        graphics.renderTooltip(font, lines, stack.getTooltipImage(), stack, mouseX, mouseY);
    }
}
