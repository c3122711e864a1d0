/*
 * Provides a lazily created singleton, built with double-checked locking, that stores cache
 * settings and estimates content length from a URL. Local files are measured on disk, asset URLs
 * report 0, and other schemes go to fetchContentLength. 0 is also returned on any exception, so
 * callers cannot tell "unknown" from an empty file. getCache returns null here, and
 * onCacheSourceCreated does nothing.
 */
package app.player4;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class PlayerCacheManager {

    public static PlayerCacheManager instance;

    public static PlayerCacheManager getInstance() {
        if(instance == null) {
            synchronized(PlayerCacheManager.class) {
                if(instance == null) {
                    instance = new PlayerCacheManager();
                }
            }
        }
        return instance;
    }

    public static String cacheDir;

    /**
     * 0x80000 is 524288 bytes, held statically and shared by every instance.
     */
    public static int cacheSizeBytes = 0x80000;

    /**
     * Marked volatile so a change made on one thread is seen by player threads.
     */
    public volatile boolean cacheEnabled = false;

    public long getContentLength(final String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();

            // Local file URIs under /android_asset/ are not read as files and fall through to the
            // asset check.
            boolean isLocalFile = Util.isLocalFileUri(uri) && (uri.getPath() == null || !uri.getPath().startsWith("/android_asset/"));
            if (isLocalFile) {
                // The File is built from the whole URL string, and File.length() gives 0 when no
                // file exists there.
                final File localFile = new File(url);
                return localFile.length();
            } else if ("asset".equals(scheme)) {
                return 0;
            } else {
                return fetchContentLength(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long fetchContentLength(String url) {
        // Always reports 0 here, so remote URLs never produce a length.
        return 0;
    }

    public static void setCacheDir(String cacheDir) {
        PlayerCacheManager.cacheDir = cacheDir;
    }

    @Nullable
    public Cache getCache() {
        // Null means playback runs without a cache.
        return null;
    }

    public int getCacheSize() {
        return cacheSizeBytes;
    }

    public void onCacheSourceCreated(Uri sourceUri, CacheDataSource cacheDataSource) {

    }
}
