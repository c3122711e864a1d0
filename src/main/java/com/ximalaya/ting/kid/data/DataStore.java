/*
 * Saves and reads back Java-serialized objects under a directory in the app's private files area,
 * one file per key. The constructor creates the directory, and each key maps directly to a file
 * name there. save and load both lock on the DataStore class, so calls from different instances
 * are serialized as well. Both log errors instead of throwing.
 */
package com.ximalaya.ting.kid.data;

import android.content.Context;

import app.util2.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * 数据持久存储
 * <p>提供了一种简易的数据存储及读取的方案
 */
public class DataStore {
    private static final String TAG = "DataStore";
    private Context context;
    private File dir;

    public DataStore(Context context) {
        this.context = context;
        createDir();
    }

    /**
     * 创建目录
     */
    private void createDir() {
        // If the directory cannot be created, later opens throw, and save or load log the error.
        dir = new File(context.getFilesDir(), "xxm_ds");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private String toFileName(String key) {
        // Keys are used unchanged, so a key must be a valid single file name within the directory.
        return key;
    }

    /**
     * 打开该存储目录下的指定 key 文件的输出流
     * @param key {@link String}
     * @return {@link OutputStream}
     * @throws FileNotFoundException
     */
    private OutputStream openOutput(String key) throws FileNotFoundException {
        String fileName = toFileName(key);
        // FileOutputStream without append truncates the file, so save replaces any earlier value
        // for the key.
        return new FileOutputStream(new File(dir, fileName));
    }

    /**
     * 打开该存储目录下的指定 key 文件的输入流
     * @param key {@link String}
     * @return {@link InputStream}
     * @throws FileNotFoundException
     */
    private InputStream openInput(String key) throws FileNotFoundException {
        String fileName = toFileName(key);
        return new FileInputStream(new File(dir, fileName));
    }

    /**
     * 将 对象数据 存储到指定文件中
     * @param key {@link String}
     * @param object {@link Serializable}
     */
    public void save(String key, Serializable object) {
        synchronized (DataStore.class) {
            ObjectOutputStream os = null;
            try {
                os = new ObjectOutputStream(openOutput(key));
                os.writeObject(object);
            } catch (Exception e) {
                Logger2.logError(TAG, e);
            } finally {
                try {
                    // If opening failed, os is null and this throws, which the empty catch
                    // absorbs.
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 获取指定 key 的数据
     * @param key {@link String}
     * @return 读取到的对象，失败时为 null
     */
    public Object load(String key) {
        synchronized (DataStore.class) {
            ObjectInputStream is = null;
            InputStream in = null;
            try {
                in = openInput(key);
                is = new ObjectInputStream(in);
                // The finally block still runs before this value is returned.
                return is.readObject();
            } catch (Exception e) {
                Logger2.log(TAG, "" + e.getLocalizedMessage());
            } finally {
                try {
                    // Closing the ObjectInputStream also closes the file stream under it; the raw
                    // stream is closed directly only when the object stream was never built.
                    if (is != null) {
                        is.close();
                    } else {
                        in.close();
                    }
                } catch (Exception ignored) {
                }
            }
            // Reached on any failure, including a missing file, so callers cannot tell an absent
            // key from a stored null.
            return null;
        }
    }

    /**
     * 获取存储文件的路径
     * @return {@link String}
     */
    public String getDirPath() {
        return dir.getAbsolutePath();
    }
}
