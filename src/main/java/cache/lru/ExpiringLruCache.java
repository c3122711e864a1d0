/*
 * Wraps an androidx LruCache so each value carries an absolute expiry time in milliseconds. put
 * stamps an entry with now plus a time-to-live, and get treats an expired or absent entry as a
 * miss. Size accounting and removal callbacks are passed on to entryWeight and onEntryRemoved,
 * which subclasses may override.
 */
package cache.lru;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

public class ExpiringLruCache<K, V> {

    public static class CacheEntry<V> {

        public long expiresAt;
        public V value;

        public CacheEntry(long expiresAt, V value) {
            this.expiresAt = expiresAt;
            this.value = value;
        }
    }

    public LruCache<K, CacheEntry<V>> cache;
    public long defaultTtl;

    public ExpiringLruCache(int maxSize, long defaultTtl) {

        cache = new LruCache<K, CacheEntry<V>>(maxSize) {

            @Override
            public int sizeOf(@NonNull K key, @NonNull CacheEntry<V> value) {
                // With the default weight of 1, maxSize limits the number of entries.
                return entryWeight(key, value.value);
            }

            @Override
            public void entryRemoved(boolean evicted, K key, CacheEntry<V> oldValue, CacheEntry<V> newValue) {

                if (key == null) {
                    return;
                }

                V o = oldValue == null ? null : oldValue.value;
                V n = newValue == null ? null : newValue.value;
                onEntryRemoved(evicted, key, o, n);
            }
        };

        this.defaultTtl = defaultTtl;
    }

    public V get(K key) {

        CacheEntry<V> entry = cache.get(key);

        // An expired entry is reported as missing but stays stored until it is evicted or
        // replaced.
        return isExpired(entry) ? null : entry.value;
    }

    public V put(K key, V value, long timeToLive) {

        // Example: at time 1000 with timeToLive 5000, expiresAt is 6000 and get returns null from
        // 6000 on; a zero or negative timeToLive expires the entry at once.
        CacheEntry<V> entry = new CacheEntry<>(System.currentTimeMillis() + timeToLive, value);

        CacheEntry<V> oldEntry = cache.put(key, entry);

        // Returns the replaced value even if it had already expired.
        return (oldEntry == null) ? null : oldEntry.value;
    }

    public V putDefault(K key, V value) {

        return put(key, value, defaultTtl);
    }

    public final void clear() {

        cache.trimToSize(-1); // Trim it to a negative size, causes evictAll
    }

    /**
     * Override this method to implement callback which will be called when a entry is removed.
     */
    public void onEntryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }

    /**
     * Override this method to implement entry size mechanism.
     */
    public int entryWeight(K key, V value) {
        return 1;
    }

    public final boolean isExpired(CacheEntry<V> entry) {

        if (entry == null) {
            return true;
        }

        long now = System.currentTimeMillis();

        return entry.expiresAt <= now;
    }

    @NonNull
    @Override
    public String toString() {
        return cache.toString();
    }
}
