package com.zenrotia.client.search;

import java.util.List;

/**
 * One row's worth of searchable data, as matched by {@link SearchQuery}.
 */
public interface SearchEntry {

    /**
     * Query terms arrive lowercased and match by substring, so capital letters here never match.
     */
    String name();

    String id();

    String modId();

    String modName();

    List<String> tags();

    /** Tooltip text; only {@code $} terms look at it. */
    String tooltip();
}
