/*
 * Keeps configuration data on the device in two forms: plain files under the app's internal files
 * directory, and one shared-preferences file. Every file name, and the preferences name, goes
 * through buildCacheKey, which either keeps the name as given or puts a per-process prefix in
 * front of it, so different processes can hold separate copies. init sets cacheDir, keyPrefix and
 * useRawKeys from the application context. Until cacheDir is set, the file methods return null or
 * false, or do nothing.
 */
package com.ximalaya.ting.android.configurecenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import keys.KeyHelper;
import app.util5.ProcessUtil;

/**
 * cache configure data
 */

public class CacheStore {
    /**
     * 0x0004 is MODE_MULTI_PROCESS, on every API level.
     */
    public static final int prefsMode = 0x0004;

    /**
     * Absolute path of the internal files directory, set by init; while it is null no file is
     * read, written or deleted.
     */
    public static String cacheDir;

    /**
     * Context that buildCacheKey hands to KeyHelper and ProcessUtil when it has to reload the key
     * settings.
     */
    public static Context appContext;

    /**
     * Deletes the file under its prefixed name. A null cacheDir or name, a missing file or a
     * directory of that name leaves everything as it is, and the result of delete is ignored.
     */
    public static void deleteCacheFile(String fileName) {
        if (cacheDir == null) {
            return;
        }
        if (fileName == null) {
            return;
        }
        File file = new File(cacheDir, buildCacheKey(fileName));
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * True only for a regular file under the prefixed name, and false before init.
     */
    public static boolean cacheFileExists(String fileName) {
        if (cacheDir == null) {
            return false;
        }
        File cacheFile = new File(cacheDir, buildCacheKey(fileName));
        return cacheFile.exists() && cacheFile.isFile();
    }

    /**
     * Reads the whole file into one array sized from the channel length. The loop ends when read
     * returns 0 or -1, which happens once the buffer is full or the end is reached. Any exception
     * is printed and gives null, and the channel and file are closed on both paths.
     */
    @Nullable
    public static byte[] readFileBytes(File file) {
        if (file == null) {
            return null;
        }
        RandomAccessFile raf = null;
        FileChannel channel = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            channel = raf.getChannel();
            // Sized to the file so that array() returns exactly its bytes; a 10-byte file gives a
            // 10-byte array.
            ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
            int len;
            do {
                len = channel.read(buffer);
            } while (len > 0);
            return buffer.array();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (channel != null) {
                try {
                    channel.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Maps a logical name to the stored name. If either setting is missing, both are reloaded from
     * KeyHelper; if useRawKeys is still null, it becomes whether this is the main process. With
     * raw keys the name comes back unchanged. Otherwise the prefix, taken from the process name
     * when KeyHelper gave none, is joined with an underscore, so prefix p and name configure.cfg
     * give p_configure.cfg.
     */
    public static String buildCacheKey(String cacheKey) {
        if (TextUtils.isEmpty(keyPrefix) || useRawKeys == null) {
            useRawKeys = KeyHelper.isRawKeys(appContext);
            keyPrefix = KeyHelper.getKeyPrefix(appContext);
        }
        if (useRawKeys == null) {
            useRawKeys = ProcessUtil.isMainProcess(appContext);
        }

        if (useRawKeys) {
            return cacheKey;
        }
        // 不使用原始key时,加上前缀区分
        if (TextUtils.isEmpty(keyPrefix)) {
            keyPrefix = ProcessUtil.getProcessName(appContext);
        }
        return keyPrefix + "_" + cacheKey;
    }

    /**
     * Text put in front of stored names when raw keys are off; a null or empty value makes
     * buildCacheKey reload it.
     */
    public static String keyPrefix;

    /**
     * Boxed so that null can mean "not decided yet"; true keeps stored names equal to the logical
     * names.
     */
    public static Boolean useRawKeys;

    /**
     * Returns the file's text decoded with the platform default charset. It returns null when
     * there is no cacheDir or no file, the read fails, or the text is empty, so callers can treat
     * null as "no cache".
     */
    @Nullable
    public static String readCacheText(String fileName) {
        if (cacheDir == null) {
            return null;
        }
        File cacheFile = new File(cacheDir, buildCacheKey(fileName));
        if (cacheFile.exists() && cacheFile.isFile()) {
            byte[] bytes = readFileBytes(cacheFile);
            if (bytes != null && bytes.length != 0) {
                String content = new String(bytes);
                if (!TextUtils.isEmpty(content)) {
                    return content;
                }
            }
        }
        return null;
    }

    /**
     * The name configure_data is passed through buildCacheKey, so each process may get its own
     * preferences file, which is opened with prefsMode.
     */
    public static SharedPreferences getPrefs(Context context) {
        String configFileName = "configure_data";
        configFileName = buildCacheKey(configFileName);
        return context.getSharedPreferences(configFileName, prefsMode);
    }

    /**
     * Returns the stored value, or the empty default when context or key is null or nothing is
     * stored under the key.
     */
    public static String getPrefString(Context context, String key) {
        String result = "";
        if (context != null && key != null) {
            result = getPrefs(context).getString(key, result);
        }
        return result;
    }


    /**
     * A key that is not present reads as 0.
     */
    public static long getPrefLong(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getLong(key, 0);
    }

    /**
     * apply changes the in-memory values at once and writes them to disk asynchronously.
     */
    public static void removePref(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }

    public static void putPrefLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    /**
     * A null context or key makes this do nothing.
     */
    public static void putPrefString(Context context, String key, String value) {
        if (context != null && key != null) {
            getPrefs(context).edit().putString(key, value).apply();
        }
    }

    /**
     * Must run before the file methods; the path and the key settings all come from the
     * application context rather than the given one.
     */
    public static void init(Context context) {
        Context applicationContext = context.getApplicationContext();
        cacheDir = applicationContext.getFilesDir().getAbsolutePath();
        keyPrefix = KeyHelper.getKeyPrefix(applicationContext);
        useRawKeys = KeyHelper.isRawKeys(applicationContext);
    }

    /**
     * Writes the text, encoded with the default charset, over any existing file of the prefixed
     * name and returns that File. Empty data, a missing cacheDir or any exception returns null,
     * and the exception is only printed.
     */
    public static File writeCacheFile(String fileName, String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        if (cacheDir == null) {
            return null;
        }

        FileOutputStream o = null;

        try {
            File file = new File(cacheDir, buildCacheKey(fileName));
            o = new FileOutputStream(file);
            o.write(data.getBytes());
            return file;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (o != null) {
                try {
                    o.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
