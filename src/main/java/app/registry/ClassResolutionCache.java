/*
 * Caches one list of classes for each combination of data, resource and transcode class, so the
 * same triple is not resolved twice. Lookups reuse a single mutable key held in keyRef to avoid
 * allocating. Stores always build a fresh key. The map is guarded by locking on itself.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ClassResolutionCache {
  public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
  public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

  @SuppressWarnings("unchecked")
  @Nullable
  public List<Class<?>> get(
      @NonNull Class<?> dataClass, @NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass) {
    List<Class<?>> result;
    // Taking the spare key out with getAndSet(null) means two concurrent callers never mutate the
    // same instance; a caller that finds it empty builds its own key.
    MultiClassKey key = keyRef.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
    } else {
      key.set(dataClass, resourceClass, transcodeClass);
    }
    synchronized (cache) {
      result = cache.get(key);
    }
    // The key goes back only after the lookup finishes, ready for the next call; a miss returns
    // null.
    keyRef.set(key);

    return result;
  }

  public void put(
      @NonNull Class<?> dataClass,
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> transcodeClass,
      @NonNull List<Class<?>> resourceClasses) {
    synchronized (cache) {
      // A new key is needed because a stored key must not change after insertion, unlike the
      // reused lookup key.
      cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), resourceClasses);
    }
  }
}
