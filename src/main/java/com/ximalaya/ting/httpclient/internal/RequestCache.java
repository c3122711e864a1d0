/*
 * Pairs a CacheStorage for disk with an in-memory LruCache keyed by string. Because sizeOf returns
 * CacheEntry.getSize, memoryCacheSize limits the total size of the entries, not how many there
 * are.
 */
package com.ximalaya.ting.httpclient.internal;

import android.content.Context;
import android.util.LruCache;

import cache.CacheEntry;

public class RequestCache {
    public CacheStorage storage;
    public LruCache<String, CacheEntry> memoryCache;

    public RequestCache(Context context, int memoryCacheSize, int diskCacheSize) {
        this.storage = new CacheStorage(context, diskCacheSize);
        this.memoryCache = new LruCache<String, CacheEntry>(memoryCacheSize) {
            @Override
            public int sizeOf(String key, CacheEntry value) {
                // Must use the same unit as memoryCacheSize, or eviction happens too early or too
                // late.
                return value.getSize();
            }
        };
    }
}
