/*
 * Tests SearchQuery parsing and matching against a small record that implements SearchEntry. Plain
 * terms are case-insensitive substrings of the name or id. "@" matches the mod, "#" a tag, "$" the
 * tooltip, and "-" negates a term. Spaces join terms with AND, and "|" separates OR groups. Blank
 * terms and blank groups are dropped, and a query that is all blank counts as empty and matches
 * everything.
 */
package com.zenrotia.client.search;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class SearchQueryTest {

    record E(String name, String id, String modId, String modName, List<String> tags, String tooltip) implements SearchEntry {}

    static final E PLANKS = new E("oak planks", "minecraft:oak_planks", "minecraft", "minecraft", List.of("minecraft:logs", "minecraft:planks"), "oak planks");
    static final E DISC = new E("music disc", "minecraft:music_disc_13", "mc", "minecraft", List.of(), "music disc\nc418 - 13");

    static boolean m(String query, E entry) {
        return SearchQuery.parse(query).test(entry);
    }

    @Test
    void termsAndPrefixes() {
        assertTrue(m(" OAK Planks ", PLANKS));
        // "oak_p" can only match through the id minecraft:oak_planks.
        assertTrue(m("oak_p", PLANKS));
        assertFalse(m("oak disc", PLANKS));
        assertTrue(m("@craft", DISC));
        assertFalse(m("@projecte", DISC));
        assertTrue(m("#plank", PLANKS));
        assertFalse(m("#planks", DISC));
        assertTrue(m("$c418", DISC));
        assertFalse(m("$c418", PLANKS));
        assertTrue(m("-disc", PLANKS));
        assertFalse(m("-#planks", PLANKS));
        // A lone "-" has no term, so it is ignored and only "oak" is left.
        assertTrue(m("oak -", PLANKS));
        // Only a tooltip term, even a negated one, makes the query ask for tooltips.
        assertTrue(SearchQuery.parse("-$x").needsTooltips());
        assertFalse(SearchQuery.parse("x #y @z").needsTooltips());
    }

    @Test
    void groupsAndBlank() {
        // The first group fails because planks aren't a disc, but the second group, "planks",
        // matches.
        assertTrue(m("disc oak | planks", PLANKS));
        // Neither group matches: no "disc" in the first, and the planks have no "13".
        assertFalse(m("oak disc | 13 planks", PLANKS));
        assertTrue(m("oak disc | 13 planks | 13", DISC));
        for (String blank : List.of("", "  ", "|", " || - | ")) {
            assertTrue(SearchQuery.parse(blank).isEmpty(), blank);
            assertTrue(m(blank, DISC));
        }
        assertFalse(SearchQuery.parse("| oak |").isEmpty());
        // The blank groups are dropped, but "oak" remains, and the disc has no "oak".
        assertFalse(m("| oak |", DISC));
    }
}
