/*
 * Stores and loads single Java-serialized objects as files inside one directory, one file per
 * name. writeObject opens a file through openOutput and serializes into it, and readObject opens
 * one through openInput and deserializes it. Both resolve the name through getFileName, which
 * returns it unchanged, so the name is the file name within directory. Reads and writes lock on
 * the class object, so they are serialized across every instance in the process. Failures are
 * printed and not thrown, and readObject then returns null.
 */
package app.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class FileCache2 {

    public File directory;

    /**
     * Creates the directory and any missing parents when it is absent. The context argument is not
     * used.
     */
    public FileCache2(Context context, File directory) {
        this.directory = directory;

        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * Returns null when the file is missing or unreadable, when its content does not deserialize,
     * and also when the stored object was itself null.
     */
    public Object readObject(String filename) {
        synchronized (FileCache2.class) {
            ObjectInputStream iStream = null;
            InputStream in = null;
            try {
                in = openInput(filename);
                iStream = new ObjectInputStream(in);
                return iStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the object stream also closes the file stream under it, so the raw
                // stream is closed on its own only when the ObjectInputStream was never built, for
                // example when reading the stream header failed.
                if (iStream != null) {
                    try {
                        iStream.close();
                    } catch (Exception ignored) {
                    }
                } else if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return null;
        }
    }

    public final InputStream openInput(String name) throws FileNotFoundException {
        String fileName = this.getFileName(name);
        return new FileInputStream(new File(this.directory, fileName));
    }

    public final OutputStream openOutput(String name) throws FileNotFoundException {
        String fileName = this.getFileName(name);
        // A FileOutputStream truncates any existing file of that name, so each writeObject
        // replaces the object stored before.
        return new FileOutputStream(new File(this.directory, fileName));
    }

    public void writeObject(String filename, Serializable object) {
        synchronized (FileCache2.class) {
            ObjectOutputStream oStream = null;
            try {
                oStream = new ObjectOutputStream(openOutput(filename));
                oStream.writeObject(object);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (oStream != null) {
                    try {
                        oStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }


    /**
     * Identity mapping: the key passed to the read and write methods is the file name used in the
     * directory.
     */
    public final String getFileName(String name) {
        return name;
    }

}
