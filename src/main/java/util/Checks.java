package util;

/**
 * Argument checks that fail fast.
 */
public final class Checks {
    public static <T> T notNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    public static <T> T checkNotNull(T object) {
        return notNull(object);
    }
}
