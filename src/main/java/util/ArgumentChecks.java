package util;

import android.text.TextUtils;

/**
 * Argument checks that fail fast.
 */
public final class ArgumentChecks {
    public static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    public static String checkNotEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("empty");
        }
        return text;
    }
}
