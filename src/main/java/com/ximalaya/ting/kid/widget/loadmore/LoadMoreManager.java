/*
 * Generic page-at-a-time loader. loadMore refuses while a load is running or after paging has
 * ended; otherwise it marks loading and hands the page number and size to the subclass's doLoad.
 * The subclass reports back through onLoadSuccess or onLoadError. Each success appends to the
 * shared items list, advances the page, and passes the whole accumulated list to the callback.
 */
package com.ximalaya.ting.kid.widget.loadmore;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreManager<T> {

    public boolean loading;
    public int page;
    public int pageSize;
    public boolean hasMore;
    public List<T> items;
    public Callback<T> callback;

    /**
     * Paging starts at page 1. The no-arg form uses a page size of 20.
     */
    public LoadMoreManager(int pageSize) {
        this.pageSize = pageSize;
        page = 1;
        hasMore = true;
        items = new ArrayList<>();
    }

    public LoadMoreManager() {
        this(20);
    }

    public boolean canLoadMore(){
        if (loading){
            return false;
        }
        return hasMore;
    }

    public synchronized boolean isHasMore() {
        return hasMore;
    }

    public synchronized void loadMore(){
        if (canLoadMore() && !loading) {
            loading = true;
            doLoad(page, pageSize);
        }
    }

    public abstract void doLoad(int page, int pageSize);

    public synchronized void onLoadSuccess(List<T> items) {
        loading = false;
        // A null batch still clears loading, advances the page and re-sends the list gathered so
        // far.
        if (items != null) {
            this.items.addAll(items);
        }
        page++;
        if (callback != null) {
            callback.onSuccess(this.items);
        }
    }

    public synchronized void onLoadError(Throwable e) {
        loading = false;
        if (callback!=null){
            callback.onError(e);
        }
    }
    
    public synchronized void setCallback(Callback<T> listener) {
        this.callback = listener;
    }

    public synchronized void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public interface Callback<T> {
        void onSuccess(List<T> items);
        void onError(Throwable e);
    }
}
