package checks;

/**
 * Argument checks that fail fast with a message.
 */
public final class ObjectChecks {
    public static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
