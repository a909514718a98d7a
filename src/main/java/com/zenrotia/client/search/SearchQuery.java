package com.zenrotia.client.search;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * An OR of AND-groups of terms (terms within a group can then be NOT'd).
 * <ul>
 *   <li>plain word — substring against the item name or id</li>
 *   <li>{@code @word} — mod id/name</li>
 *   <li>{@code #word} — item tag</li>
 *   <li>{@code $word} — tooltip text</li>
 *   <li>leading {@code -} — NOT</li>
 *   <li>{@code |} — OR, lowest precedence, splits groups</li>
 * </ul>
 * The query text is trimmed and lowercased before parsing.
 */
public final class SearchQuery implements Predicate<SearchEntry> {
    public static final SearchQuery EMPTY = new SearchQuery(List.of(), false);

    // each inner list is ANDed within itself; the lists are ORed
    private final List<List<Predicate<SearchEntry>>> alternatives;
    private final boolean needsTooltips;

    private SearchQuery(List<List<Predicate<SearchEntry>>> alternatives, boolean needsTooltips) {
        this.alternatives = alternatives;
        this.needsTooltips = needsTooltips;
    }

    public static SearchQuery parse(String text) {
        // Lowercasing with the root locale keeps results the same whatever the default locale is.
        String query = text.trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            return EMPTY;
        }
        List<List<Predicate<SearchEntry>>> alternatives = new ArrayList<>();
        boolean needsTooltips = false;
        // Empty alternatives, as in "a||b" or a trailing bar, end up with no terms and are dropped
        // below.
        for (String alternative : query.split("\\|")) {
            List<Predicate<SearchEntry>> terms = new ArrayList<>();
            // Trimming first keeps split from yielding a leading empty token; any empty token left
            // is skipped below.
            for (String raw : alternative.trim().split("\\s+")) {
                boolean negate = raw.startsWith("-");
                String term = negate ? raw.substring(1) : raw;
                // A lone "-" or an empty token adds no term.
                if (term.isEmpty()) {
                    continue;
                }
                char prefix = term.charAt(0);
                String value = term.substring(1);
                Predicate<SearchEntry> predicate;
                if (prefix == '@') {
                    predicate = entry -> entry.modId().contains(value) || entry.modName().contains(value);
                } else if (prefix == '#') {
                    predicate = entry -> entry.tags().stream().anyMatch(tag -> tag.contains(value));
                } else if (prefix == '$') {
                    // This is set even when the term is negated, because the tooltip must still be
                    // read to test it.
                    needsTooltips = true;
                    predicate = entry -> entry.tooltip().contains(value);
                } else {
                    // Any other first character stays part of the term, so the whole word is
                    // matched.
                    predicate = entry -> entry.name().contains(term) || entry.id().contains(term);
                }
                terms.add(negate ? predicate.negate() : predicate);
            }
            if (!terms.isEmpty()) {
                alternatives.add(terms);
            }
        }
        // Text made only of bars or dashes parses to EMPTY, like blank text.
        return alternatives.isEmpty() ? EMPTY : new SearchQuery(alternatives, needsTooltips);
    }

    public boolean isEmpty() {
        return alternatives.isEmpty();
    }

    public boolean needsTooltips() {
        return needsTooltips;
    }

    @Override
    public boolean test(SearchEntry entry) {
        // An empty query matches every entry.
        if (alternatives.isEmpty()) {
            return true;
        }
        for (List<Predicate<SearchEntry>> terms : alternatives) {
            boolean all = true;
            // Terms are tested in typed order, and the first failure ends the group.
            for (Predicate<SearchEntry> term : terms) {
                if (!term.test(entry)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
