// Stand-in for JEI's plugin loader and runtime: loads plugins, answers for the open screen, runs transfers.
package mezz.jei.library;

import java.util.*;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.*;
import mezz.jei.api.recipe.transfer.IRecipeTransferError.Type;
import mezz.jei.api.registration.*;
import mezz.jei.api.runtime.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.ItemLike;

public final class JeiLoader {
    /** An error made by the transfer helper: its message (null when internal) and the slots it names. */
    public record TransferError(Type getType, Component message, List<IRecipeSlotView> slots) implements IRecipeTransferError {}

    private record Clickable<T>(IIngredientType<T> getIngredientType, T getIngredient, Rect2i getArea) implements IClickableIngredient<T> {}

    private record Slot(List<ItemStack> stacks) implements IRecipeSlotView {
        public Stream<ItemStack> getItemStacks() {
            return stacks.stream();
        }

        public Optional<ItemStack> getDisplayedItemStack() {
            return stacks.stream().findFirst();
        }
    }

    private static final List<IModPlugin> plugins = new ArrayList<>();
    private static final Map<Class<?>, List<IGuiContainerHandler<?>>> guiHandlers = new HashMap<>();
    private static final Map<RecipeType<?>, List<IRecipeTransferHandler<?, ?>>> transferHandlers = new HashMap<>();
    private static final Map<RecipeType<?>, List<ItemStack>> catalysts = new HashMap<>();
    private static final Registrar REGISTRAR = new Registrar();

    private JeiLoader() {}

    /** Drops the previous plugins, then registers these and hands them the runtime, phase by phase as JEI does. */
    public static void load(IModPlugin... list) {
        unload();
        plugins.addAll(List.of(list));
        REGISTRAR.filterText = "";
        // Only these four phases run here, while JEI also has plugins register ingredients,
        // categories, recipes and more before the runtime is handed over.
        plugins.forEach(p -> p.registerGuiHandlers(REGISTRAR));
        plugins.forEach(p -> p.registerRecipeTransferHandlers(REGISTRAR));
        plugins.forEach(p -> p.registerRecipeCatalysts(REGISTRAR));
        plugins.forEach(p -> p.onRuntimeAvailable(REGISTRAR));
    }

    public static void unload() {
        plugins.forEach(IModPlugin::onRuntimeUnavailable);
        plugins.clear();
        guiHandlers.clear();
        transferHandlers.clear();
        catalysts.clear();
    }

    public static IJeiRuntime runtime() {
        return REGISTRAR;
    }

    public static List<ItemStack> catalysts(RecipeType<?> type) {
        return catalysts.getOrDefault(type, List.of());
    }

    // The handlers of the nearest class, from the screen's own up, that has any.
    private static List<IGuiContainerHandler<Object>> handlers(Object screen) {
        for (Class<?> c = screen == null ? null : screen.getClass(); c != null; c = c.getSuperclass()) {
            if (guiHandlers.containsKey(c)) {
                return (List) guiHandlers.get(c);
            }
        }
        return List.of();
    }

    /** The extra areas the open screen's handlers give. */
    public static List<Rect2i> extraAreas() {
        Object screen = Minecraft.getInstance().screen;
        return handlers(screen).stream().flatMap(h -> h.getGuiExtraAreas(screen).stream()).toList();
    }

    /** The first clickable ingredient the open screen's handlers give at the point. */
    public static Optional<IClickableIngredient<?>> ingredientUnderMouse(double mouseX, double mouseY) {
        Object screen = Minecraft.getInstance().screen;
        return handlers(screen).stream().flatMap(h -> h.getClickableIngredientUnderMouse(screen, mouseX, mouseY).stream()).findFirst();
    }

    /** The input slots JEI shows for a crafting recipe: the 3x3 grid row by row, empty ones included. */
    public static IRecipeSlotsView slotsView(RecipeHolder<CraftingRecipe> holder) {
        CraftingRecipe recipe = holder.value();
        List<Ingredient> ingredients = recipe.getIngredients();
        int width = recipe instanceof ShapedRecipe shaped ? shaped.getWidth() : 3;
        List<IRecipeSlotView> slots = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            int x = i % 3, index = i / 3 * width + x;
            boolean filled = x < width && index < ingredients.size();
            slots.add(new Slot(filled ? List.of(ingredients.get(index).getItems()) : List.of()));
        }
        // Only input slots exist in this view, while JEI's view of a crafting recipe also has an
        // output slot.
        return role -> role == RecipeIngredientRole.INPUT ? slots : List.of();
    }

    /** The transfer button: the open menu's crafting handler checks, then transfers. The error, or null when done. */
    public static IRecipeTransferError transfer(RecipeHolder<CraftingRecipe> recipe, boolean maxTransfer) {
        Player player = Minecraft.getInstance().player;
        AbstractContainerMenu menu = player.containerMenu;
        IRecipeSlotsView view = slotsView(recipe);
        for (IRecipeTransferHandler<?, ?> found : transferHandlers.getOrDefault(RecipeTypes.CRAFTING, List.of())) {
            IRecipeTransferHandler<AbstractContainerMenu, Object> handler = (IRecipeTransferHandler) found;
            if (handler.getContainerClass().isInstance(menu) && handler.getMenuType().map(menu.getType()::equals).orElse(true)) {
                IRecipeTransferError error = handler.transferRecipe(menu, recipe, view, player, false, false);
                return error != null ? error : handler.transferRecipe(menu, recipe, view, player, maxTransfer, true);
            }
        }
        return new TransferError(Type.INTERNAL, Component.literal("No transfer handler for the open menu"), List.of());
    }

    private static final class Registrar implements IGuiHandlerRegistration, IRecipeTransferRegistration,
            IRecipeCatalystRegistration, IJeiHelpers, IIngredientManager, IRecipeTransferHandlerHelper, IJeiRuntime, IIngredientFilter {
        private String filterText = "";

        public IIngredientFilter getIngredientFilter() {
            return this;
        }

        public String getFilterText() {
            return filterText;
        }

        /**
         * Only stores the text, while JEI's filter also narrows the ingredient list it shows.
         */
        public void setFilterText(String text) {
            filterText = text;
        }

        public IJeiHelpers getJeiHelpers() {
            return this;
        }

        public IIngredientManager getIngredientManager() {
            return this;
        }

        public IRecipeTransferHandlerHelper getTransferHelper() {
            return this;
        }

        public <T> void addGuiContainerHandler(Class<? extends T> screenClass, IGuiContainerHandler<T> handler) {
            guiHandlers.computeIfAbsent(screenClass, c -> new ArrayList<>()).add(handler);
        }

        public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler, RecipeType<R> type) {
            transferHandlers.computeIfAbsent(type, t -> new ArrayList<>()).add(handler);
        }

        public void addRecipeCatalyst(ItemLike catalyst, RecipeType<?>... types) {
            for (RecipeType<?> type : types) {
                catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(new ItemStack(catalyst));
            }
        }

        // Empty stacks give nothing; normalizing makes a single item.
        public <V> Optional<IClickableIngredient<V>> createClickableIngredient(IIngredientType<V> type, V ingredient, Rect2i area, boolean normalize) {
            if (ingredient instanceof ItemStack stack) {
                if (stack.isEmpty()) {
                    return Optional.empty();
                }
                ingredient = normalize ? (V) stack.copyWithCount(1) : ingredient;
            }
            return Optional.of(new Clickable<>(type, ingredient, area));
        }

        public IRecipeTransferError createInternalError() {
            return new TransferError(Type.INTERNAL, null, List.of());
        }

        public IRecipeTransferError createUserErrorForMissingSlots(Component message, Collection<IRecipeSlotView> slots) {
            return new TransferError(Type.USER_FACING, message, List.copyOf(slots));
        }
    }
}
