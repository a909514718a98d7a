package com.zenrotia.integration.jei;

import com.zenrotia.ZenroTia;
import com.zenrotia.client.screen.TransmutationCraftingScreen;
import com.zenrotia.client.screen.TransmutationTerminalScreen;
import com.zenrotia.registry.ModRegistries;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IClickableIngredient;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registers both screens' GUI handlers, the crafting transfer handler and the catalysts, and
 * exposes JEI's filter text.
 */
@JeiPlugin
public class TerminalJeiPlugin implements IModPlugin {

    @Override
    public @NotNull ResourceLocation getPluginUid() {
        // JEI identifies this plugin by this id.
        return ZenroTia.rl("jei_plugin");
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        IIngredientManager ingredients = registration.getJeiHelpers().getIngredientManager();
        // The same handler type serves both screens, but each screen class is registered
        // separately.
        registration.addGuiContainerHandler(TransmutationTerminalScreen.class, new TerminalHandler<>(ingredients));
        registration.addGuiContainerHandler(TransmutationCraftingScreen.class, new TerminalHandler<>(ingredients));
    }

    /** Lets JEI fill our crafting grid through {@link CraftingTransferHandler}. */
    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        registration.addRecipeTransferHandler(
                new CraftingTransferHandler(registration.getTransferHelper()), RecipeTypes.CRAFTING);
    }

    /** Both crafting tables are catalysts for crafting recipes. */
    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(ModRegistries.CRAFTING_TABLE_ITEM.get(), RecipeTypes.CRAFTING);
        registration.addRecipeCatalyst(ModRegistries.PORTABLE_CRAFTING_TABLE.get(), RecipeTypes.CRAFTING);
    }

    /**
     * Tells JEI which regions of the screen to draw around and resolves the
     * grid slot under the cursor back to its stack.
     */
    private record TerminalHandler<T extends TransmutationTerminalScreen>(IIngredientManager ingredients)
            implements IGuiContainerHandler<T> {

        @Override
        public @NotNull List<Rect2i> getGuiExtraAreas(@NotNull T screen) {
            return screen.getExtraAreas();
        }

        @Override
        public @NotNull Optional<IClickableIngredient<?>> getClickableIngredientUnderMouse(@NotNull T screen,
                                                                                            double mouseX,
                                                                                            double mouseY) {
            TransmutationTerminalScreen.GridHit hit = screen.getGridHit(mouseX, mouseY);
            // No grid slot is under the cursor, so JEI handles the position itself.
            if (hit == null) {
                return Optional.empty();
            }
            // The identity map widens the Optional to the wildcard type the method must return.
            // Java generics give no implicit conversion here.
            return ingredients
                    .createClickableIngredient(VanillaTypes.ITEM_STACK, hit.stack(), hit.area(), true)
                    .map(ingredient -> ingredient);
        }
    }

    // ---- search-bar bridge ---------------------------------------------
    // JEI hands us the live runtime; we keep it only while it is available
    // and null otherwise.

    private static @Nullable IJeiRuntime runtime;

    @Override
    public void onRuntimeAvailable(@NotNull IJeiRuntime jeiRuntime) {
        // A static field, so the static search methods below can reach the runtime without a
        // plugin instance.
        runtime = jeiRuntime;
    }

    @Override
    public void onRuntimeUnavailable() {
        // Cleared so the search methods below do not use a runtime JEI has withdrawn.
        runtime = null;
    }

    /** JEI's current ingredient filter text, or null when the JEI runtime is unavailable. */
    public static @Nullable String getSearchText() {
        // Callers must handle null whenever JEI has no runtime, for example before it loads.
        return runtime == null ? null : runtime.getIngredientFilter().getFilterText();
    }

    /** Set JEI's ingredient filter text; a no-op when the JEI runtime is unavailable. */
    public static void setSearchText(String text) {
        // Without a runtime the text is silently dropped.
        if (runtime != null) {
            runtime.getIngredientFilter().setFilterText(text);
        }
    }
}
