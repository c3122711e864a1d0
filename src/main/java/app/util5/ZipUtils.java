package app.util5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Packs a folder into a zip archive, and unpacks archives. An archive may lie inside the folder it
 * packs; it is never packed into itself.
 */
public class ZipUtils {

    /**
     * @param recursive also pack the files of sub-folders, under their relative paths
     */
    public static void zip(String srcDir, String zipPath, boolean recursive) throws IOException {
        File src = new File(srcDir);
        File zipFile = new File(zipPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            add(out, src, "", zipFile.getCanonicalFile(), recursive);
        }
    }

    public static void zipFolder(String srcDir, String zipPath, boolean recursive) throws IOException {
        zip(srcDir, zipPath, recursive);
    }

    /**
     * Extracts every entry under destDir; an entry that would land outside destDir is refused.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dir = new File(destDir);
        dir.mkdirs();
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static void add(ZipOutputStream out, File dir, String prefix, File skip, boolean recursive) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (File file : files) {
            if (file.getCanonicalFile().equals(skip)) {
                continue;
            }
            if (file.isDirectory()) {
                if (recursive) {
                    add(out, file, prefix + file.getName() + "/", skip, true);
                }
                continue;
            }
            out.putNextEntry(new ZipEntry(prefix + file.getName()));
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            out.closeEntry();
        }
    }
}
