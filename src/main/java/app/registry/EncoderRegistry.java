package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import load.CacheManager;

/**
 * Lookup returns the first appended entry whose class is the requested class or a supertype of it,
 * so append order sets priority.
 */
public class EncoderRegistry {
  public final List<Entry<?>> encoders = new ArrayList<>();

  public synchronized <T> void append(@NonNull Class<T> dataClass, @NonNull CacheManager<T> encoder) {
    encoders.add(new Entry<>(dataClass, encoder));
  }

  @Nullable
  public synchronized <T> CacheManager<T> get(@NonNull Class<T> dataClass) {
    for (Entry<?> entry : encoders) {
      if (entry.handles(dataClass)) {
        return (CacheManager<T>) entry.encoder;
      }
    }
    // Null when no entry handles the class.
    return null;
  }

  public static final class Entry<T> {
    public final Class<T> dataClass;
    public final CacheManager<T> encoder;

    public Entry(@NonNull Class<T> dataClass, @NonNull CacheManager<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    public boolean handles(@NonNull Class<?> dataClass) {
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
