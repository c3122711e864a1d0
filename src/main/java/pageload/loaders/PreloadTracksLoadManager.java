/*
 * Loads an album's tracks page by page. Pages already in TrackListCache are used when present;
 * otherwise the class subscribes to TrackListCacheLoader. For page 1 it also polls the cache on
 * the main thread every 20 ms, so a preload that finishes first can deliver the page. The loaded
 * flag lets page 1 be delivered once, by whichever of the poll or the subscription arrives first.
 * retryCount is never reset, so its cap of ten checks covers all page-1 loads of the instance
 * together.
 */
package pageload.loaders;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.pageload.PageLoadManager;

import app.preload.TrackCacheKey;
import app.preload.TrackListCache;
import app.preload.TrackListCacheLoader;

import app.util4.LogUtil;

import app.album.AlbumDetailsWrapper;

public class PreloadTracksLoadManager extends PageLoadManager {

    public Handler handler;

    public TrackListCacheLoader source;
    public long userId;
    public long resourceId;
    public boolean loaded;
    public int retryCount;

    public PreloadTracksLoadManager(TrackListCacheLoader source, AlbumDetailsWrapper album, boolean reverse) {
        super(1, reverse);
        // Bound to the main looper, so every posted check runs on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.userId = album.getUid();
        this.resourceId = album.getId();
        this.source = source;
        // Every cache lookup keys on this resource id; its last value is 1 when the album supports
        // reading, else 0.
        source.setResId(new ResId(4, resourceId, 0L, album.isReadSupported() ? 1L : 0L));
    }

    public void setTotalItems(int totalCount) {
        super.setTotalCount(totalCount);
    }

    @Override
    public void fetchPageData(int targetPage, int pageCount) {
        PagingData<Track> cached = TrackListCache.getCache().get(new TrackCacheKey(
                source.resId, new PagingRequest(targetPage, pageCount)));
        LogUtil.instance.logDebug("PreloadTracks", "doLoadData execute tracks 为空" + (cached == null));
        if (cached != null) {
            setTotalItems(cached.getPagingInfo().getTotalItems());
            onDataLoaded(cached.getData());
        } else {
            // Only page 1 clears loaded and starts polling; other pages rely on the subscription
            // alone.
            if (targetPage == 1) {
                loaded = false;
                postPreloadCheck(targetPage, pageCount);
            }
            source.setPagingRequest(new PagingRequest(targetPage, pageCount));
            source.subscribe(result -> onPreloadSuccess(targetPage, result), this::onPreloadError);
        }
    }

    private void onPreloadSuccess(int targetPage, PagingData<Track> result) throws Exception {
        LogUtil.instance.logDebug("PreloadTracks", "doLoadData success");
        // Any success sets loaded. Until the next page-1 load starts, page-1 results from either
        // path are dropped, while other pages are always delivered.
        if (targetPage != 1 || !loaded) {
            setTotalItems(result.getPagingInfo().getTotalItems());
            onDataLoaded(result.getData());
            loaded = true;
        }
    }

    private void onPreloadError(Throwable throwable) throws Exception {
        LogUtil.instance.logDebug("PreloadTracks", "doLoadData fail");
        onLoadError(throwable);
    }

    /**
     * Each call counts one check. A cache hit delivers the page only if it has not been delivered
     * yet, and then stops polling. A miss posts another check only while the count is below 10, so
     * at most ten checks ever run: the tenth raises the count to 10 and posts nothing.
     */
    public final void checkPreloadComplete(int targetPage, int pageCount) {
        retryCount++;
        PagingData<Track> cached = TrackListCache.getCache().get(new TrackCacheKey(source.resId, new PagingRequest(targetPage, pageCount)));
        LogUtil.instance.logDebug("PreloadTracks", "检查预加载是否完成 tracks为空 " + (cached == null));
        if (cached != null) {
            if (!loaded) {
                setTotalItems(cached.getPagingInfo().getTotalItems());
                onDataLoaded(cached.getData());
                loaded = true;
            }
        } else {
            if (retryCount < 10) {
                postPreloadCheck(targetPage, pageCount);
            }
        }
    }

    private void retryCheck(int targetPage, int pageCount) {
        checkPreloadComplete(targetPage, pageCount);
    }

    // 20ms 后再次检查预加载缓存
    public final void postPreloadCheck(int targetPage, int pageCount) {
        handler.postDelayed(() -> retryCheck(targetPage, pageCount), 20L);
    }
}
