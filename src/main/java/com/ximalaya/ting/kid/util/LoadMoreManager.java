/*
 * Tracks forward paging of a list. loadMore asks the subclass's fetchPage for the current page,
 * and the subclass must answer by calling onLoadSuccess or onLoadError, which clear the loading
 * flag and report to the callback. Items build up across pages, and paging stops once
 * setHasMore(false) is called.
 */
package com.ximalaya.ting.kid.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager for loading the next page of data.
 */
public abstract class LoadMoreManager<T> {

    public List<T> items;
    public boolean loading;
    public boolean hasMore;
    public int pageSize;
    public int pageIndex;
    public Callback<T> callback;

    public LoadMoreManager() {
        pageSize = 20;
        // Pages are numbered from 1, and each success moves on to the next page.
        pageIndex = 1;
        hasMore = true;
        items = new ArrayList<>();
    }

    public boolean canLoadMore() {
        return !loading && hasMore;
    }

    public synchronized boolean isHasMore() {
        return hasMore;
    }

    public synchronized void loadMore() {
        if(!canLoadMore()||loading) {
            return;
        }
        loading = true;
        // loading stays true until a result callback arrives, so repeated calls in the meantime do
        // nothing.
        fetchPage(pageIndex, pageSize);
    }

    public abstract void fetchPage(int pageIndex, int pageSize);

    public synchronized void onLoadSuccess(List<T> newItems) {
        loading = false;
        if(newItems!=null){
            items.addAll(newItems);
        }
        // The index advances even when newItems is null, so an empty answer still moves past that
        // page.
        pageIndex++;
        if(callback!=null) {
            // The callback receives the whole accumulated list, not only the new page.
            callback.onSuccess(items);
        }
    }

    public synchronized void onLoadError(Throwable t) {
        // pageIndex is left as it was on error, so the next loadMore asks for the same page again.
        loading = false;
        if(callback!=null) {
            callback.onError(t);
        }
    }

    public synchronized void setCallback(Callback<T> cb) {
        callback = cb;
    }

    public synchronized void setHasMore(boolean has) {
        hasMore = has;
    }

    public interface Callback<T> {

        void onSuccess(List<T> items);

        void onError(Throwable t);

    }
}
