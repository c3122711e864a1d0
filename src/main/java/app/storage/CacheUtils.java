package app.storage;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads small cache files (such as a bundle's fileList.json) into memory. */
public final class CacheUtils {

    private CacheUtils() {
    }

    /** The whole file at {@code path} as UTF-8 text, or null if it cannot be read. */
    public static String readFile(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
