package util2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class UnmodifiableLists {
    /**
     * This method is to transfer a set of method parameters to an immutable list.
     * */
    public static List toUnmodifiableList(Object[] elements) {
        // Elements are copied into a new list, so later changes to the array do not show through.
        List<Object> list = new ArrayList<>(elements.length);
        for (Object element : elements) {
            // A single null element fails the whole call; no partial list is returned.
            Objects.requireNonNull(element);
            list.add(element);
        }
        return Collections.unmodifiableList(list);
    }
}
