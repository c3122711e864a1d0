/*
 * Works like the plain key-to-file store, but keeps its files in "xxm_ds_encrypt", which the
 * constructor creates if needed. Every file stream is wrapped in XorInputStream or XorOutputStream
 * before Java serialization reads or writes it. get and put lock on this class object, a lock
 * apart from the one the plain store uses, and they log failures instead of throwing.
 */
package com.ximalaya.ting.kid.data.internal.datastore;

import android.content.Context;

import app.util2.Logger2;

import fensaro.XorInputStream;
import fensaro.XorOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class EncryptDataStore implements IDataStore {
    public static final String TAG = "EncryptDataStore";

    /**
     * Kept so that ensureDataDir can find the files directory.
     */
    public Context context;
    public File dataDir;

    public EncryptDataStore(Context context) {
        this.context = context;
        // Must run before any open call, because dataDir stays null until it does.
        ensureDataDir();
    }

    public final InputStream openInputStream(String key) throws IOException {
        String fileName = toFileName(key);
        return new XorInputStream(new FileInputStream(new File(dataDir, fileName)));
    }

    public final OutputStream openOutputStream(String key) throws FileNotFoundException {
        String fileName = toFileName(key);
        return new XorOutputStream(new FileOutputStream(new File(dataDir, fileName)));
    }

    public final void ensureDataDir() {
        // The result of mkdirs is not checked; if the folder cannot be made, each later put fails
        // and is logged.
        dataDir = new File(context.getFilesDir(), "xxm_ds_encrypt");
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
    }

    @Override
    public Object get(String key) {
        // A class-level lock, so two instances over the same folder still do not read and write at
        // the same moment.
        synchronized (EncryptDataStore.class) {
            ObjectInputStream ois = null;
            InputStream in = null;
            try {
                in = openInputStream(key);
                // Reading the header through the wrapped stream fails for a missing or empty file,
                // and get then returns null.
                ois = new ObjectInputStream(in);
                return ois.readObject();
            } catch (Exception e) {
                Logger2.log(TAG, "" + e.getLocalizedMessage());
            } finally {
                // Closing the object stream closes both wrappers beneath it; the raw stream is
                // closed alone only when the wrapper was never built.
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (Exception e) {
                    }
                } else if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void put(String key, Serializable object) {

        synchronized (EncryptDataStore.class) {

            ObjectOutputStream oos = null;
            try {
                // The file is truncated as soon as it is opened, so a failed writeObject leaves
                // unreadable content behind.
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

    @Override
    public String getDataDir() {
        return dataDir.getAbsolutePath();
    }
}
