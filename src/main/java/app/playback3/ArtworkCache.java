/*
 * Keeps one process-wide cache of media artwork bitmaps, keyed by the artwork id that the
 * remote-controller adapter reports, and fetches through the same adapter on a miss. Failed or
 * empty fetches are stored as a shared placeholder, so later lookups for that id return null
 * without fetching again.
 */
package app.playback3;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.ximalaya.ting.kid.playerservice.model.Media;

import app.util2.Logger2;
import player2.PlayerContextHolder;

public class ArtworkCache {

    public static final String TAG = "a";

    // 占位图：记录获取失败的 artwork，避免重复获取
    public static final Bitmap placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    public static ArtworkCache instance;
    public LruCache<String, Bitmap> bitmapCache;

    public ArtworkCache() {
        // Holds at most three entries and evicts the least recently used first, so an id that was
        // evicted is fetched again when it is next requested.
        bitmapCache = new LruCache<>(3);
    }

    public static synchronized ArtworkCache getInstance() {
        if (instance == null) {
            instance = new ArtworkCache();
        }
        return instance;
    }

    /**
     * Synchronized, so two callers asking for the same new id are served by one fetch: the second
     * waits and then hits the cache.
     */
    public synchronized Bitmap getArtwork(Media media) {
        String artworkId = PlayerContextHolder.getRemoteControllerAdapter().getMediaArtworkId(media);
        if (TextUtils.isEmpty(artworkId)) {
            return null;
        }

        // Checked through a snapshot so that a stored placeholder also counts as a hit. The
        // following get then marks the entry as recently used.
        if (bitmapCache.snapshot().containsKey(artworkId)) {
            Bitmap cached = bitmapCache.get(artworkId);
            if (cached == placeholder) {
                cached = null;
            } else {
                Logger2.log(TAG, "hit media artwork...");
            }
            return cached;
        }

        Bitmap fetched = null;
        try {
            Logger2.log(TAG, "get media artwork..." + media);
            fetched = PlayerContextHolder.getRemoteControllerAdapter().getMediaArtwork(media);
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
        if (fetched == null) {
            fetched = placeholder;
        }
        bitmapCache.put(artworkId, fetched);
        if (fetched == placeholder) {
            fetched = null;
        }
        return fetched;
    }
}
