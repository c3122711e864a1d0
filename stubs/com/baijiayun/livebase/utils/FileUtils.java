// Stands in for the live SDK's file helper (its SDK is not served by any registry): file kinds that
// the courseware upload takes, and a plain file copy.
package com.baijiayun.livebase.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtils {
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "bmp", "gif", "webp");
    private static final List<String> STATIC_DOC = Arrays.asList("pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt");
    private static final List<String> ANIM_DOC = Arrays.asList("ppt", "pptx");

    private static String extension(String path) {
        if (path == null) return "";
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isImageFile(String path) {
        return IMAGE.contains(extension(path));
    }

    public static boolean checkStaticFilePathValid(String path) {
        String ext = extension(path);
        return STATIC_DOC.contains(ext) || IMAGE.contains(ext);
    }

    public static boolean checkAnimFilePathValid(String path) {
        return ANIM_DOC.contains(extension(path));
    }

    public static void copy(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
