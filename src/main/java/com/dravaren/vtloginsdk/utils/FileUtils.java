/*
 * Static helpers for local file work: creating and deleting files and directories, reading a whole
 * file into bytes, decoding and saving bitmaps, writing byte arrays, listing a directory sorted by
 * modification time, and copying a raw resource into the app's private "models" directory. Most
 * methods catch IOException, print the stack trace and return null, false or a partial result
 * instead of throwing, so callers must check return values. The asset reader is an instance
 * method, so it needs a FileUtils object while every other helper is static.
 */
package com.dravaren.vtloginsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Returns true when the path already exists, even if it is a plain file rather than a
     * directory; otherwise returns what mkdirs reports.
     */
    public static boolean createDir(String path) {
        File mm = new File(path);
        if (!mm.exists()) {
            return mm.mkdirs();
        }
        return true;
    }

    /**
     * Missing parent directories are created first; a failed createNewFile is only printed, so the
     * returned File may not exist on disk.
     */
    public static File createFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Deletes depth-first, each child before its parent; the first child that fails stops the walk
     * and returns false, leaving the remaining entries in place. A missing path or a directory
     * whose listing comes back null counts as success.
     */
    public static boolean deleteDir(File mm) {
        try {
            if (!mm.exists()) {
                return true;
            }
            if (mm.isDirectory()) {
                String[] children = mm.list();
                if (children == null) {
                    return true;
                }
                for (int i = 0; i < children.length; i++) {
                    boolean succ = deleteDir(new File(mm, children[i]));
                    if (!succ) {
                        return false;
                    }
                }
            }
            return mm.delete();
        } catch (Exception e) {
            return true;
        }
    }


    /**
     * Only regular files are handled: the file is renamed to its own path with the current
     * millisecond time appended, e.g. a.log becomes a.log12345, and the renamed file is deleted;
     * directories are left alone.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(to);
                to.delete();
            }
        }
    }

    /**
     * Copies the raw resource to the private "models" directory under fileName on the first call
     * and returns its absolute path; later calls find the file and return at once, so a changed
     * resource is not recopied while the old copy exists.
     */
    private static String getPath(Context context, int rawId, String fileName) throws IOException {
        InputStream is = context.getResources().openRawResource(rawId);
        File modelDir = context.getDir("models", Context.MODE_PRIVATE);
        File modelFile = new File(modelDir, fileName);

        // The stream opened above is closed here as well, because this path returns before
        // reaching the finally block below.
        if (modelFile.exists()) {
            is.close();
            return modelFile.getAbsolutePath();
        }

        // Create a copy of modelfile in app's internal file directory.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(modelFile);
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } finally {
            // The nested finally keeps the output stream closing even if closing the input stream
            // throws.
            try {
                is.close();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
        return modelFile.getAbsolutePath();
    }

    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static byte[] readFile(File file) {
        if (!file.exists())
            return null;
        FileInputStream fis = null;
        FileChannel fs = null;
        try {
            fis = new FileInputStream(file);
            fs = fis.getChannel();
            // The buffer is sized to the file length at open time; once it is full, read returns
            // 0, which ends the loop, as does -1 at end of file.
            ByteBuffer buf = ByteBuffer.allocate((int) fs.size());
            while (true) {
                int len = fs.read(buf);
                if (len <= 0)
                    break;
            }
            // The whole backing array is returned, so if the file shrank while being read, the
            // trailing bytes stay zero.
            return buf.array();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Returns null when the file can't be opened or when BitmapFactory can't decode its contents.
     */
    public static Bitmap readFile2Bitmap(String path) {
        try (FileInputStream fis = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes JPEG at quality 100 whatever the name's extension, replacing any existing content,
     * and returns the absolute path.
     */
    public static String saveFile(Bitmap bitmap, String path, String name) {
        if (bitmap == null)
            return null;
        File file = null;
        try {
            file = new File(path, name);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Replaces the file's content with data and returns the path as built from path and name,
     * which stays relative if path is relative.
     */
    public static String saveFile(byte[] data, String path, String name) {
        if (data == null)
            return null;
        File file = new File(path, name);
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getPath();
    }

    public static List<File> sortByTimeAscend(String path) {
        List<File> list = new LinkedList<>();
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                Collections.addAll(list, files);
            }
            // Maps the long difference to its sign instead of casting it to int; a gap of
            // 5,000,000,000 ms would wrap when cast and could flip the order.
            Collections.sort(list, (o1, o2) -> {
                long diff = o1.lastModified() - o2.lastModified();
                return diff > 0 ? 1 : (diff == 0 ? 0 : -1);
            });
        }
        return list;
    }

    public static List<File> sortByTimeDescend(String path) {
        List<File> list = new LinkedList<>();
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // Unlike the ascending variant, this returns null when listing fails, while a missing
            // path or non-directory still yields an empty list.
            if (files == null) {
                return null;
            }
            Collections.addAll(list, files);
            Collections.sort(list, (o1, o2) -> {
                long diff = o1.lastModified() - o2.lastModified();
                return diff > 0 ? -1 : (diff == 0 ? 0 : 1);
            });
        }
        return list;
    }


    /**
     * Loads assets/filename through the class loader and joins its lines with no separators, e.g.
     * lines "{" and "}" give "{}". A missing resource or read error is printed, and whatever was
     * read so far, possibly empty, is returned.
     */
    public String getAssetsDataWithFilepath(String filename)
    {
        StringBuilder buf = new StringBuilder();
        try
        {
            InputStream json = getClass().getClassLoader().getResourceAsStream("assets/" + filename);
            BufferedReader in =new BufferedReader( new InputStreamReader(json, StandardCharsets.UTF_8));
            String str;
            while ((str = in.readLine()) != null)
            {
                buf.append(str);
            }
            in.close();
            json.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return buf.toString();
    }

}
