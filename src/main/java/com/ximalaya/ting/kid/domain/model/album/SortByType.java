/*
 * Enumerates three album sort orders, each declared with an int code.
 */
package com.ximalaya.ting.kid.domain.model.album;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SortByType {
    OVERALL(0),
    PLAY_MOST(6),
    RECENT_UPDATE(8);

    /**
     * Built once from values() at class load, so getEntries returns the constants in declaration
     * order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    SortByType(int sortBy) {
    }

    public static EnumEntries<SortByType> getEntries() {
        return $ENTRIES;
    }
}
