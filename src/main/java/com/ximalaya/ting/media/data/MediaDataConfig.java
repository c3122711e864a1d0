/*
 * Holds fixed settings for a media data cache, built through a Builder that fills in defaults. One
 * helper decides per media URL whether disk caching applies. The other finds, creates and
 * remembers the cache directory, using the application context the Builder stored.
 */
package com.ximalaya.ting.media.data;

import android.content.Context;

import java.io.File;

public class MediaDataConfig {

    /**
     * Filled on the first call to getCacheDir and returned unchanged by every later call.
     */
    private File cacheDir;

    public final String cacheDirName;

    public final String tag;

    public final Context context;

    public final long memoryCacheSize;

    public final long diskCacheSize;

    public final boolean diskCacheEnabled;

    public final boolean preload;

    public final int timeoutMillis;

    public final int maxCount;

    public final DiskCacheChecker diskCacheChecker;

    private MediaDataConfig(Builder builder) {
        this.cacheDirName = builder.cacheDirName;
        this.tag = builder.tag;
        this.context = builder.context;
        this.diskCacheEnabled = builder.diskCacheEnabled;
        this.memoryCacheSize = builder.memoryCacheSize;
        this.diskCacheSize = builder.diskCacheSize;
        this.preload = builder.preload;
        this.timeoutMillis = builder.timeoutMillis;
        this.maxCount = builder.maxCount;
        this.diskCacheChecker = builder.diskCacheChecker;
    }

    /**
     * A configured checker alone decides for each URL and duration. Without a checker, the fixed
     * diskCacheEnabled flag applies to all media, and the Builder leaves that flag true.
     */
    public boolean isCacheEnabled(String mediaUrl, long duration) {
        if (diskCacheChecker != null) {
            return diskCacheChecker.checkDiskCacheEnable(mediaUrl, duration);
        }
        return diskCacheEnabled;
    }

    public File getCacheDir() {
        if (cacheDir != null) {
            return cacheDir;
        }
        // Prefers external cache storage and falls back to internal cache storage when the
        // external call returns null.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        cacheDir = new File(cacheDir, cacheDirName);
        // Creates the folder, including any missing parents, when it is absent or when the path
        // exists but is not a directory.
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
        this.cacheDir = cacheDir;
        return cacheDir;
    }

    public static class Builder {

        private String cacheDirName;
        private String tag;
        private Context context;
        private boolean diskCacheEnabled;
        private long memoryCacheSize;
        private long diskCacheSize;
        private boolean preload;
        private int timeoutMillis;
        private int maxCount;
        private DiskCacheChecker diskCacheChecker;

        public Builder(Context context) {
            this.cacheDirName = "MediaData";
            this.diskCacheEnabled = true;
            // Defaults are 2 * 1024 * 1024 = 2,097,152 bytes of memory cache and 200 * 1024 * 1024
            // = 209,715,200 bytes of disk cache. The timeout is 10 * 60 * 1000 = 600,000 ms, and
            // maxCount is Integer.MAX_VALUE.
            this.memoryCacheSize = 2L * 1024 * 1024;
            this.diskCacheSize = 200L * 1024 * 1024;
            this.timeoutMillis = 10 * 60 * 1000;
            this.maxCount = Integer.MAX_VALUE;
            // Keeps the application context instead of the one passed in, so the config does not
            // hold a shorter-lived context. A null context throws here.
            this.context = context.getApplicationContext();
        }

        public Builder setCacheDirName(String cacheDirName) {
            this.cacheDirName = cacheDirName;
            return this;
        }

        public Builder setMemoryCacheSize(long memoryCacheSize) {
            this.memoryCacheSize = memoryCacheSize;
            return this;
        }

        public Builder setDiskCacheSize(long diskCacheSize) {
            this.diskCacheSize = diskCacheSize;
            return this;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setTimeoutMillis(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setDiskCacheChecker(DiskCacheChecker diskCacheChecker) {
            this.diskCacheChecker = diskCacheChecker;
            return this;
        }

        public MediaDataConfig build() {
            return new MediaDataConfig(this);
        }
    }

}
