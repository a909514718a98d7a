/*
 * Declares the terminal's client settings in one ModConfigSpec, which the static initializer
 * builds once. It also declares the enums whose next() methods let terminal buttons cycle through
 * values. Screens read the static value handles and write back through set(), which changes a
 * value and saves the file in one call.
 */
package com.zenrotia.client;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ClientConfig {

    public static final ModConfigSpec SPEC;

    /**
     * Each handle gives its live value through get(), and the static block below sets the
     * defaults.
     */
    public static final ModConfigSpec.EnumValue<SortOrder> SORT_ORDER;
    public static final ModConfigSpec.EnumValue<SortDirection> SORT_DIRECTION;
    public static final ModConfigSpec.EnumValue<ViewMode> VIEW_MODE;
    public static final ModConfigSpec.EnumValue<TerminalSize> TERMINAL_SIZE;
    public static final ModConfigSpec.BooleanValue SYNC_SEARCH;
    public static final ModConfigSpec.BooleanValue AUTO_FOCUS_SEARCH;
    public static final ModConfigSpec.BooleanValue REMEMBER_SEARCH;
    public static final ModConfigSpec.BooleanValue CRAFTING_PREFER_INVENTORY;

    static {
        // All keys sit in a terminal section, so the file holds terminal.sortOrder and the rest;
        // pop() closes that section before build().
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.comment("Transmutation terminal settings. The sort/view/size values are also changed by the buttons in the terminal.")
                .push("terminal");
        SORT_ORDER = builder.comment("What the item grid is sorted by.").defineEnum("sortOrder", SortOrder.EMC);
        SORT_DIRECTION = builder.comment("Sort direction of the item grid.").defineEnum("sortDirection", SortDirection.DESCENDING);
        VIEW_MODE = builder.comment("ALL shows every learned item (unaffordable ones greyed out); AFFORDABLE only shows what you can make right now.")
                .defineEnum("viewMode", ViewMode.ALL);
        TERMINAL_SIZE = builder.comment("Height of the item grid. TALL fills the screen.")
                .defineEnum("terminalSize", TerminalSize.TALL);
        SYNC_SEARCH = builder.comment("Keep the terminal search box in sync with JEI / EMI's search box.")
                .define("syncSearchWithRecipeViewer", false);
        AUTO_FOCUS_SEARCH = builder.comment("Focus the search box as soon as the terminal opens.")
                .define("autoFocusSearch", false);
        REMEMBER_SEARCH = builder.comment("Keep the last search text when reopening the terminal.")
                .define("rememberSearch", true);
        CRAFTING_PREFER_INVENTORY = builder
                .comment("Crafting terminal: take ingredients from your inventory first instead of from learned items (EMC). Also changed by the ⇄ button.")
                .define("craftingPreferInventory", false);
        builder.pop();
        // SPEC is built only after every value is defined, and ZenroTia registers it as the CLIENT
        // config.
        SPEC = builder.build();
    }

    private ClientConfig() {}

    /** Update + persist in one step. */
    public static <E extends Enum<E>> void set(ModConfigSpec.ConfigValue<E> value, E newValue) {
        // Saving right after set writes the change to disk, so a button press in the terminal
        // survives a restart.
        value.set(newValue);
        value.save();
    }

    public enum SortOrder {
        NAME, EMC, MOD;

        public SortOrder next() {
            // Cycles in declaration order and wraps around: NAME, then EMC, then MOD, then NAME
            // again.
            return values()[(ordinal() + 1) % values().length];
        }
    }

    public enum SortDirection {
        ASCENDING, DESCENDING;

        public SortDirection next() {
            return this == ASCENDING ? DESCENDING : ASCENDING;
        }
    }

    public enum ViewMode {
        /** Every learned item — the ones you can't afford in full yet are grayed out. */
        ALL,
        /** Only items you can make with your current balance. */
        AFFORDABLE;

        public ViewMode next() {
            return this == ALL ? AFFORDABLE : ALL;
        }
    }

    /** Height of the item grid in rows, picked by a button in the terminal. */
    public enum TerminalSize {
        /**
         * TALL uses Integer.MAX_VALUE, so the row limit never caps the grid and the screen's own
         * space decides the height.
         */
        SMALL(4), MEDIUM(6), TALL(Integer.MAX_VALUE);

        /** Upper bound for the screen's row layout. */
        public final int maxRows;

        TerminalSize(int maxRows) {
            this.maxRows = maxRows;
        }

        public TerminalSize next() {
            // Uses the same wraparound cycle as SortOrder: SMALL, MEDIUM, TALL, then SMALL again.
            return values()[(ordinal() + 1) % values().length];
        }
    }
}
