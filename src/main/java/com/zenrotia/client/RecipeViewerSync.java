package com.zenrotia.client;

import com.zenrotia.integration.emi.EmiSearch;
import com.zenrotia.integration.jei.TerminalJeiPlugin;

import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * The terminal's optional search link to EMI or JEI. EMI is preferred when present; the flags are checked
 * once at class load.
 */
public final class RecipeViewerSync {

    /**
     * Read once when the class loads. The result never changes for the rest of the session.
     */
    private static final boolean EMI = ModList.get().isLoaded("emi");
    private static final boolean JEI = ModList.get().isLoaded("jei");

    private RecipeViewerSync() {}

    public static boolean isAvailable() {
        return EMI || JEI;
    }

    /** {@code null} when no backend is installed, otherwise whatever the backend returns. */
    @Nullable
    public static String getSearchText() {
        // When both viewers are installed, only EMI is read.
        if (EMI) {
            return EmiSearch.get();
        }
        if (JEI) {
            return TerminalJeiPlugin.getSearchText();
        }
        return null;
    }

    /**
     * Writes to a single backend, EMI first. With neither installed, the text is dropped.
     */
    public static void setSearchText(String text) {
        if (EMI) {
            EmiSearch.set(text);
        } else if (JEI) {
            TerminalJeiPlugin.setSearchText(text);
        }
    }
}
