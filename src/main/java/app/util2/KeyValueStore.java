package app.util2;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable objects kept as one file per key in a folder of the app's private files.
 */
public class KeyValueStore {

  private final File dir;

  public KeyValueStore(Context context, String dirName) {
    this.dir = new File(context.getFilesDir(), dirName);
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }

  /**
   * The stored object, or null when nothing is stored or it cannot be read.
   */
  public synchronized Object get(String key) {
    File file = new File(dir, key);
    if (!file.exists()) {
      return null;
    }
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
      return in.readObject();
    } catch (Exception e) {
      Logger2.logException("KeyValueStore", e);
      return null;
    }
  }

  public synchronized void put(String key, Serializable value) {
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
      out.writeObject(value);
    } catch (Exception e) {
      Logger2.logException("KeyValueStore", e);
    }
  }
}
