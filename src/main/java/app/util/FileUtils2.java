package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the offline resource code.
 */
public class FileUtils2 {

    /**
     * Deletes a file, or a folder with everything in it. Returns whether the path is gone.
     */
    public static boolean deleteFile(File file) {
        return delete(file);
    }

    /**
     * Copies a folder with everything in it into target, which is made when missing. Returns
     * whether every file was copied.
     */
    public static boolean copyDirectory(File source, File target) throws IOException {
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        File[] children = source.listFiles();
        if (children == null) {
            return false;
        }
        boolean copied = true;
        for (File child : children) {
            File dest = new File(target, child.getName());
            if (child.isDirectory()) {
                copied &= copyDirectory(child, dest);
            } else {
                InputStream in = new FileInputStream(child);
                OutputStream out;
                try {
                    out = new FileOutputStream(dest);
                } catch (IOException e) {
                    in.close();
                    throw e;
                }
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        }
        return copied;
    }

    /**
     * The bytes of all files under a folder; 0 for a missing one.
     */
    public static long getDirSize(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return dir.isFile() ? dir.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += child.isDirectory() ? getDirSize(child) : child.length();
        }
        return size;
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
