package i7;

import java.io.File;
import java.io.IOException;

import app.util.FileUtils2;
import app.util5.ZipUtils;

/**
 * Post-processing of a downloaded offline resource: a zip archive is unpacked into a folder of the
 * same base name beside it.
 */
public class LoadControl2 {

    public static boolean shouldHandle(String fileName) {
        return fileName != null && fileName.toLowerCase().endsWith(".zip");
    }

    public static void handle(File zip) throws IOException {
        String name = zip.getName();
        File dir = new File(zip.getParentFile(), name.substring(0, name.length() - 4));
        FileUtils2.delete(dir);
        ZipUtils.unzip(zip.getAbsolutePath(), dir.getAbsolutePath());
    }
}
