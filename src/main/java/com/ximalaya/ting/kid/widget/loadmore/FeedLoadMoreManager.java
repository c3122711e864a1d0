/*
 * Pages through a recommendation feed for one album and feed pair, starting at page 2, and
 * forwards each batch of HomeAlbum items to a single callback. It keeps its own page, has-more and
 * loading flags (page2, hasMore2, loading2) and overrides each paging entry point to use them.
 * loadMore sets the loading flag and calls doLoad, which asks ContentService.getRecommendFeed for
 * one page. The reply comes back through onLoadSuccess or onLoadError, and either one clears the
 * flag. resetFeed rewinds paging for a new view id and page size, keeping the service, ids and
 * callback.
 */
package com.ximalaya.ting.kid.widget.loadmore;

import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;
import com.ximalaya.ting.kid.domain.model.column.RecommendFeedItems;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.TingService;

import params.SizeParams;

import java.util.List;

public class FeedLoadMoreManager extends LoadMoreManager<HomeAlbum> {

    public final ContentService contentService;

    /**
     * Next page to request. It starts at 2 and advances only on success, so a failed page is
     * requested again on the next loadMore.
     */
    public int page2;
    public boolean hasMore2;
    public boolean loading2;
    public final int scene;
    public int viewId;
    public long albumId;
    public long feedId;
    public int size;
    public LoadMoreManager.Callback<HomeAlbum> feedCallback;


    /**
     * The base no-arg constructor still runs, but paging here reads only the fields set in this
     * constructor.
     */
    public FeedLoadMoreManager(ContentService contentService, int scene, int viewId, long albumId, long feedId, int size) {
        this.size = size;
        page2 = 2;
        hasMore2 = true;
        this.contentService = contentService;
        this.scene = scene;
        this.viewId = viewId;
        this.albumId = albumId;
        this.feedId = feedId;
    }

    @Override
    public boolean canLoadMore() {
        if (loading2) {
            return false;
        }
        return hasMore2;
    }

    @Override
    public void doLoad(int page2, int pageSize) {
        SizeParams params = new SizeParams(scene, viewId, page2, pageSize, albumId, feedId);
        contentService.getRecommendFeed(params, new  TingService.Callback2<RecommendFeedItems>() {
            @Override
            public void doOnSuccess(RecommendFeedItems recommendC) {
                // An empty batch or a false hasMore ends paging. setHasMore runs before
                // onLoadSuccess, so the callback already sees isHasMore() return false for the
                // last batch.
                if (recommendC.items.size() == 0 || !recommendC.hasMore) {
                    setHasMore(false);
                }
                onLoadSuccess(recommendC.items);
            }

            @Override
            public void doOnError(Throwable throwable) {
                onLoadError(throwable);
            }
        });
    }

    @Override
    public synchronized boolean isHasMore() {
        return hasMore2;
    }

    @Override
    public synchronized void loadMore() {
        if (canLoadMore() && !loading2) {
            loading2 = true;
            doLoad(page2, size);
        }
    }

    @Override
    public synchronized void onLoadSuccess(List<HomeAlbum> items) {
        // Unlike the base class, only the current batch is forwarded and nothing is accumulated.
        loading2 = false;
        page2++;
        LoadMoreManager.Callback<HomeAlbum> feedCallback = this.feedCallback;
        if (feedCallback != null) {
            feedCallback.onSuccess(items);
        }
    }

    @Override
    public synchronized void onLoadError(Throwable e) {
        loading2 = false;
        LoadMoreManager.Callback<HomeAlbum> feedCallback = this.feedCallback;
        if (feedCallback != null) {
            feedCallback.onError(e);
        }
    }

    @Override
    public synchronized void setCallback(LoadMoreManager.Callback<HomeAlbum> callback) {
        this.feedCallback = callback;
    }

    @Override
    public synchronized void setHasMore(boolean hasMore) {
        hasMore2 = hasMore;
    }

    /**
     * Re-enables paging from page 2. The loading flag and callback are left as they are.
     */
    public void resetFeed(int viewId, int pageSize) {
        size = pageSize;
        page2 = 2;
        hasMore2 = true;
        this.viewId = viewId;
    }
}
