package app.util2;

import android.os.Looper;

import java.util.Collection;
import java.util.Map;

/**
 * Argument and thread checks of the player code. A failed check throws at once.
 */
public final class Preconditions {

  /**
   * Every argument must be non-null.
   */
  public static void checkNotNull(Object... refs) {
    if (refs == null) {
      throw new NullPointerException();
    }
    for (int i = 0; i < refs.length; i++) {
      if (refs[i] == null) {
        throw new NullPointerException("argument " + i + " is null");
      }
    }
  }

  public static void checkNotEmpty(CharSequence text) {
    if (text == null || text.length() == 0) {
      throw new IllegalArgumentException("empty text");
    }
  }

  public static void checkNotEmpty(Map<?, ?> map) {
    if (map == null || map.isEmpty()) {
      throw new IllegalArgumentException("empty map");
    }
  }

  public static void checkNotEmpty(Collection<?> collection) {
    if (collection == null || collection.isEmpty()) {
      throw new IllegalArgumentException("empty collection");
    }
  }

  public static void checkNonNegative(long value) {
    if (value < 0) {
      throw new IllegalArgumentException("negative value: " + value);
    }
  }

  public static void checkMainThread() {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalStateException("must be called on the main thread");
    }
  }
}
