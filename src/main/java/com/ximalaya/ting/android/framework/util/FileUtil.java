package com.ximalaya.ting.android.framework.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * Makes sure a file exists at path, creating its parent directories and an empty file when
     * needed. Returns whether the file exists afterwards.
     */
    public static boolean fileIsExistCreate(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
