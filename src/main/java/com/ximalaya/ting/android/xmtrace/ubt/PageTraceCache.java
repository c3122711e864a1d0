/*
 * Holds a process-wide cache of PageTraceInfo objects keyed by string in a concurrent map, a set
 * of trace keys, and one shared Gson instance, all reached through the holder singleton.
 */
package com.ximalaya.ting.android.xmtrace.ubt;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmtrace.model.PageTraceInfo;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class PageTraceCache {
    public ConcurrentHashMap<String, PageTraceInfo> pageTraceInfos = new ConcurrentHashMap<>();

    /**
     * Unlike the map, this set has no synchronization of its own.
     */
    public HashSet<String> traceKeys = new HashSet<>();

    public Gson gson = new Gson();

    public static PageTraceCache getInstance() {
        return PageTraceCache.InstanceHolder.getInstance();
    }

    public Gson getGson() {
        return gson;
    }

    public static class InstanceHolder {
        public static final PageTraceCache INSTANCE = new PageTraceCache();

        public static PageTraceCache getInstance() {
            return INSTANCE;
        }
    }

}
