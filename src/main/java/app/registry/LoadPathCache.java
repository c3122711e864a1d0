/*
 * Caches the load path found for each data, resource and transcode class triple, including the
 * case where no path exists. A lookup miss returns null, while a stored null is replaced by the
 * shared EMPTY_PATH sentinel, so callers use isEmptyPath to tell "known to have no path" from "not
 * yet computed". Lookups borrow a reusable key through getKey and return it afterwards; stores
 * always use a new key.
 */
package app.registry;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

public class LoadPathCache {
  /**
   * Sentinel built from Object classes, with one decode path holding no decoders and a unit
   * transcoder; it stands for a triple known to have no path.
   */
  public static final LoadPath<?, ?, ?> EMPTY_PATH =
      new LoadPath(Object.class, Object.class, Object.class,
          Collections.singletonList(
              new DecodePath(Object.class, Object.class, Object.class,
                  Collections.emptyList(), new UnitTranscoder<>(), null)),
          null);
  public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
  public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

  @SuppressWarnings("unchecked")
  @Nullable
  public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
          Class<Data> dataClass,
          Class<TResource> resourceClass,
          Class<Transcode> transcodeClass) {
    MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);
    final LoadPath result;
    synchronized (cache) {
      result = cache.get(key);
    }
    // Returning the borrowed key lets the next getKey call reuse it instead of allocating.
    keyRef.set(key);
    return result;
  }

  public final MultiClassKey getKey(Class<?> dataClass, Class<?> resourceClass,
      Class<?> transcodeClass) {
    // getAndSet(null) gives the spare key to one caller only; any other caller at the same moment
    // gets a fresh key, so no two threads set the same instance.
    MultiClassKey key = keyRef.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }

  public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
      @Nullable LoadPath<?, ?, ?> path) {
    synchronized (cache) {
      cache.put(
          new MultiClassKey(dataClass, resourceClass, transcodeClass),
          path == null ? EMPTY_PATH : path);
    }
  }

  @SuppressWarnings("unchecked")
  public boolean isEmptyPath(@Nullable LoadPath<?, ?, ?> path) {
    return EMPTY_PATH.equals(path);
  }
}
