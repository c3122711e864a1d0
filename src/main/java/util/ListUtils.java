/*
 * Provides a null-safe emptiness check for lists through one shared instance.
 */
package util;

import java.util.List;

public final class ListUtils {

    public static final ListUtils INSTANCE = new ListUtils();

    /**
     * Returns true for both a null list and a list with no elements.
     */
    public final boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
