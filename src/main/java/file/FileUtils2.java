/*
 * Null-handling helpers: a delete that ignores null or missing paths and errors, and non-null
 * checks.
 */
package file;

import androidx.annotation.Nullable;

import java.io.File;

public class FileUtils2 {

    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }

        try {
            File file = new File(path);
            if (file.exists()) {
                // The result is ignored; File.delete removes only files and empty directories.
                file.delete();
            }
        } catch (SecurityException e) {
        }
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    public static <V> V firstNonNull(@Nullable V first, @Nullable V second) {
        // Returns first when non-null, else second, throwing NullPointerException when both are
        // null.
        return first != null ? first : requireNonNull(second);
    }

}
