package com.zenrotia.integration.emi;

import dev.emi.emi.api.EmiApi;

/**
 * Direct bridge to EMI's public search box, so the terminal's search box can
 * read and drive EMI's search text.
 */
public final class EmiSearch {

    /**
     * Static bridge only; never instantiated.
     */
    private EmiSearch() {
    }

    /** EMI's current search box text. */
    public static String get() {
        return EmiApi.getSearchText();
    }

    /** Set EMI's search box text. */
    public static void set(String text) {
        EmiApi.setSearchText(text);
    }
}
