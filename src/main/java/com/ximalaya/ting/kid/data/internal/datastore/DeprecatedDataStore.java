/*
 * Stores each Serializable value as a Java-serialized file named by its key, in the "xxm_ds"
 * folder under the app's files directory. get opens the key's file and deserializes it, and put
 * serializes over it. Both hold a lock on the class object, so reads and writes through every
 * instance in one process run one at a time. Errors are logged rather than thrown, and get then
 * returns null. The folder is only checked here, never created, so put can only succeed if it
 * already exists.
 */
package com.ximalaya.ting.kid.data.internal.datastore;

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

public class DeprecatedDataStore implements IDataStore {
    public static final String TAG = "DeprecatedDataStore";

    /**
     * Folder holding one file per key, taken from the application files directory.
     */
    public File dataDir;
    public boolean legacyDirExists;

    public DeprecatedDataStore(Context context) {
        dataDir = new File(context.getFilesDir(), "xxm_ds");
        // Checked once at construction and never refreshed, so it stays false even if the folder
        // appears later.
        legacyDirExists = dataDir.exists();
    }

    public final InputStream openInputStream(String key) throws FileNotFoundException {
        String fileName = toFileName(key);
        // The key is used unchanged as the file name, so keys must be valid file names within the
        // folder.
        return new FileInputStream(new File(dataDir, fileName));
    }

    public final OutputStream openOutputStream(String key) throws FileNotFoundException {
        String fileName = toFileName(key);
        return new FileOutputStream(new File(dataDir, fileName));
    }

    @Override
    public Object get(String key) {
        synchronized (DeprecatedDataStore.class) {
            InputStream is = null;
            ObjectInputStream ois = null;
            try {
                is = openInputStream(key);
                // The ObjectInputStream constructor reads the stream header, so a missing or empty
                // file fails here and get returns null.
                ois = new ObjectInputStream(is);
                return ois.readObject();
            } catch (Exception e) {
                Logger2.log(TAG, "" + e.getLocalizedMessage());
            } finally {
                // Closing the object stream also closes the file stream, so the raw stream is
                // closed on its own only when the wrapper was never built.
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (Exception e) {
                    }
                } else if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void put(String key, Serializable object) {

        synchronized (DeprecatedDataStore.class) {
            ObjectOutputStream oos = null;
            try {
                // FileOutputStream truncates an existing file first, so a write that throws
                // part-way leaves a file that later get calls cannot read and return null for.
                oos = new ObjectOutputStream(openOutputStream(key));
                oos.writeObject(object);
            } catch (Exception e) {
                Logger2.logException(TAG, e);
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    public final String toFileName(String key) {
        return key;
    }

    public boolean isLegacyDirExists() {
        return legacyDirExists;
    }

    @Override
    public String getDataDir() {
        return dataDir.getAbsolutePath();
    }
}
