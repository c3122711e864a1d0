package util;

import java.io.File;

import app.util.FileUtils2;

/**
 * Debug leftovers of an offline bundle: the top-level "debug" folder that a debug build's
 * downloads leave beside the bundle's files.
 */
public class DebugFileUtils {

    public static boolean isDebugFile(String name) {
        return "debug".equals(name);
    }

    public static boolean deleteDebugFile(File file) {
        return FileUtils2.delete(file);
    }
}
