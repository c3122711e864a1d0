/*
 * Registers model loader factories in named buckets and answers which factories, or which data
 * classes, fit a model and data class pair. bucketOrder sets priority: results follow buckets in
 * that order, and entries within a bucket in the order they were added. getBucket creates a bucket
 * on first use and appends its name to the order, and setBucketPriorityList reorders the names.
 * All methods lock on the registry.
 */
package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.model.ModelLoaderFactory;

public class ModelLoaderRegistry {
  public final List<String> bucketOrder = new ArrayList<>();
  public final Map<String, List<ModelLoaderEntry<?, ?>>> buckets = new HashMap<>();

  @NonNull
  public synchronized <T, R> List<ModelLoaderFactory<T, R>> getModelLoaders(
          @NonNull Class<T> modelClass,
          @NonNull Class<R> dataClass) {
    List<ModelLoaderFactory<T, R>> result = new ArrayList<>();
    for (String bucket : bucketOrder) {
      List<ModelLoaderEntry<?, ?>> entries = buckets.get(bucket);
      // A name can be in bucketOrder without a list, for example one passed to
      // setBucketPriorityList before anything was added to it, so missing lists are skipped.
      if (entries == null) {
        continue;
      }
      for (ModelLoaderEntry<?, ?> entry : entries) {
        if (entry.handles(modelClass, dataClass)) {
          result.add((ModelLoaderFactory<T, R>) entry.factory);
        }
      }
    }
    return result;
  }

  @NonNull
  public synchronized <T, R> List<Class<R>> getDataClasses(
          @NonNull Class<T> modelClass,
          @NonNull Class<R> dataClass) {
    List<Class<R>> result = new ArrayList<>();
    for (String bucket : bucketOrder) {
      List<ModelLoaderEntry<?, ?>> entries = buckets.get(bucket);
      if (entries == null) {
        continue;
      }
      for (ModelLoaderEntry<?, ?> entry : entries) {
        // Each data class appears once, at the position of its first matching entry, even when
        // several factories produce it.
        if (entry.handles(modelClass, dataClass) && !result.contains(entry.dataClass)) {
          result.add((Class<R>) entry.dataClass);
        }
      }
    }
    return result;
  }

  public synchronized <T, R> void add2(
          @NonNull String bucket,
          @NonNull ModelLoaderFactory<T, R> factory,
          @NonNull Class<T> modelClass,
          @NonNull Class<R> dataClass) {
    getBucket(bucket).add(new ModelLoaderEntry<>(modelClass, dataClass, factory));
  }

  public synchronized void setBucketPriorityList(@NonNull List<String> buckets) {
    List<String> previousBucketOrder = new ArrayList<>(bucketOrder);

    bucketOrder.clear();
    for (String bucket : buckets) {
      bucketOrder.add(bucket);
    }

    // Names absent from the new list keep their old relative order after it: old order [a, b, c]
    // with new list [c, x] gives [c, x, a, b]. Here buckets is the parameter list, not the field
    // map.
    for (String bucket : previousBucketOrder) {
      if (!buckets.contains(bucket)) {
        bucketOrder.add(bucket);
      }
    }
  }

  @NonNull
  public final synchronized List<ModelLoaderEntry<?, ?>> getBucket(@NonNull String bucket) {
    if (!bucketOrder.contains(bucket)) {
      bucketOrder.add(bucket);
    }

    List<ModelLoaderEntry<?, ?>> entries = buckets.get(bucket);
    if (entries == null) {
      entries = new ArrayList<>();
      buckets.put(bucket, entries);
    }
    return entries;
  }

  public static class ModelLoaderEntry<T, R> {
    public final Class<T> modelClass;
    public final Class<R> dataClass;
    public final ModelLoaderFactory<T, R> factory;

    public ModelLoaderEntry(@NonNull Class<T> modelClass, @NonNull Class<R> dataClass,
            ModelLoaderFactory<T, R> factory) {
      this.modelClass = modelClass;
      this.dataClass = dataClass;
      this.factory = factory;
    }

    public boolean handles(@NonNull Class<?> modelClass, @NonNull Class<?> dataClass) {
      // The entry's model class must be the requested model class or a supertype of it, while the
      // requested data class must be the entry's data class or a supertype of it. For example, an
      // entry for Object to InputStream matches a request for String to Object.
      return this.modelClass.isAssignableFrom(modelClass) && dataClass.isAssignableFrom(this.dataClass);
    }
  }
}
