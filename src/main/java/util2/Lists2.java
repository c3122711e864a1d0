/*
 * Builds an unmodifiable list of four elements; any null element makes toUnmodifiableList throw
 * NullPointerException.
 */
package util2;

import java.util.List;

@SuppressWarnings("unchecked")
public final class Lists2 {

    public static <E> List<E> of(E e1, E e2, E e3, E e4) {
        return (List<E>) UnmodifiableLists.toUnmodifiableList(new Object[] { e1, e2, e3, e4 });
    }

}
