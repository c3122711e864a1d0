/*
 * Maps resource classes to resource encoders; lookup returns the first appended entry whose class
 * is the requested class or a supertype. Appends and lookups both lock on the registry, so get
 * sees a stable list while it scans.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

public class ResourceEncoderRegistry {
  public final List<Entry<?>> encoders = new ArrayList<>();

  public synchronized <Z> void append(@NonNull Class<Z> dataClass, @NonNull ResourceEncoder<Z> encoder) {
    encoders.add(new Entry<>(dataClass, encoder));
  }

  @Nullable
  public synchronized <Z> ResourceEncoder<Z> get(@NonNull Class<Z> dataClass) {
    int size = encoders.size();
    Entry<?> entry;

    // Scans by index in insertion order and stops at the first match, so an earlier entry for a
    // supertype shadows a later, more specific one; no match returns null.
    for (int i = 0; i < size; i++) {
      entry = encoders.get(i);
      if (entry.handles(dataClass)) {
        return (ResourceEncoder<Z>) entry.encoder;
      }
    }
    return null;
  }

  public static final class Entry<T> {
    public final Class<T> dataClass;
    public final ResourceEncoder<T> encoder;

    public Entry(@NonNull Class<T> dataClass, @NonNull ResourceEncoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    public boolean handles(@NonNull Class<?> dataClass) {
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
