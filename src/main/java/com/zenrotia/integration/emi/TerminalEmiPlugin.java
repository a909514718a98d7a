package com.zenrotia.integration.emi;

import com.zenrotia.client.screen.TransmutationCraftingScreen;
import com.zenrotia.client.screen.TransmutationTerminalScreen;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.stack.EmiStackInteraction;
import dev.emi.emi.api.widget.Bounds;

/**
 * EMI integration for the terminal and crafting screens: keeps EMI's overlay
 * clear of the screens' extra areas and resolves the grid slot under the
 * cursor to its stack.
 */
@EmiEntrypoint
public class TerminalEmiPlugin implements EmiPlugin {

    @Override
    public void register(EmiRegistry registry) {
        // Providers attach per screen class, so each screen is registered on its own.
        registerScreen(registry, TransmutationTerminalScreen.class);
        registerScreen(registry, TransmutationCraftingScreen.class);
    }

    /**
     * The bound means the crafting screen must stay a subclass of the terminal screen to share
     * this registration.
     */
    private static <T extends TransmutationTerminalScreen> void registerScreen(EmiRegistry registry,
                                                                               Class<T> screen) {
        // Keep EMI's overlay clear of every extra area of the screen.
        registry.addExclusionArea(screen, (gui, consumer) ->
                gui.getExtraAreas().forEach(area -> consumer.accept(
                        new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight()))));

        // Let EMI resolve the grid slot under the cursor to its stack.
        registry.addStackProvider(screen, (gui, mouseX, mouseY) -> {
            // A null hit means the cursor is not over a grid slot. EMI then gets EMPTY and falls
            // back to its own lookup.
            TransmutationTerminalScreen.GridHit hit = gui.getGridHit(mouseX, mouseY);
            return hit == null ? EmiStackInteraction.EMPTY
                    : new EmiStackInteraction(EmiStack.of(hit.stack()), null, false);
        });
    }
}
