/*
 * Pages through a list in both directions around a starting page. init picks a page and fetches
 * it, and loadPrevious and loadNext each widen the loaded range by one page through the subclass's
 * fetchPage. The subclass must answer with onLoadSuccess or onLoadError. firstPage and lastPage
 * bound the loaded server pages, and items holds their contents in display order. When ascending
 * is false, display order is the reverse of server order, so each page is reversed and the sides
 * for prepending and appending swap.
 */
package com.ximalaya.ting.kid.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manager for loading the previous/next page of data.
 */
public abstract class PageLoadManager<T> {

    public final static String TAG = PageLoadManager.class.getSimpleName();

    public int firstPage;
    public int lastPage;
    public List<T> items;

    /**
     * Total item count.
     */
    public int totalCount;
    public int pageSize;

    /**
     * True if item is ascending order.
     */
    public boolean ascending;

    public boolean initializing = false;
    public boolean initialized;
    public boolean loading;
    public boolean loadingPrev;
    public boolean loadingNext;
    public Callback<T> callback;

    public PageLoadManager(int totalCount, int pageSize, boolean ascending) {
        this.totalCount = totalCount;
        this.pageSize = pageSize;
        this.ascending = ascending;
        initialized = false;
        items = new ArrayList<>();
    }

    public abstract void fetchPage(int pageIndex, int pageSize);

    public boolean canLoadPrevious() {
        if (loading) {
            return false;
        }
        // When descending, previous in display order means higher page numbers, so it is allowed
        // until lastPage reaches the page count.
        return (ascending && firstPage > 1) || (!ascending && lastPage < getPageCount());
    }

    public boolean canLoadNext() {
        if (loading) {
            return false;
        }
        return (ascending && lastPage < getPageCount()) || (!ascending && firstPage > 1);
    }

    public int getPageCount() {
        // Ceiling division: 45 items at 20 per page give 2 + 1 = 3 pages, and 40 give 2. pageSize
        // must not be zero.
        return totalCount / pageSize + (totalCount % pageSize == 0 ? 0 : 1);
    }

    public synchronized void loadPrevious() {
        if(!canLoadPrevious()||loading) {
            return;
        }
        loadingPrev = true;
        loading = true;
        // For example, with pages 3..4 loaded, ascending fetches page 2 and descending fetches
        // page 5.
        fetchPage(ascending ? (firstPage - 1) : (lastPage + 1), pageSize);
    }

    public synchronized void loadNext() {
        if(!canLoadNext()||loading) {
            return;
        }
        loadingNext = true;
        loading = true;
        // With pages 3..4 loaded out of 6, ascending fetches page 5 and descending fetches page 2.
        fetchPage(ascending ? (lastPage + 1) : (firstPage - 1), pageSize);
    }

    public synchronized void onLoadSuccess(List<T> newItems) {
        loading = false;
        if(newItems!=null) {
            if (!ascending) {
                // Copied before reversing so that the caller's list is left unchanged.
                newItems = new ArrayList<>(newItems);
                Collections.reverse(newItems);
            }
            // The flag set by loadNext or loadPrevious picks the side. The result of init has
            // neither flag set, so it is prepended to the empty list and no page bound moves.
            if (loadingNext) {
                items.addAll(newItems);
            } else {
                items.addAll(0, newItems);
            }
        }
        if (loadingPrev) {
            if (ascending) {
                firstPage--;
            } else {
                lastPage++;
            }
        } else if (loadingNext) {
            if (ascending) {
                lastPage++;
            } else {
                firstPage--;
            }
        }
        // Both flags are cleared so that the next result is placed according to its own request.
        loadingNext = false;
        loadingPrev = false;
        if(callback!=null) {
            callback.onSuccess(items);
        }
    }

    public synchronized void onLoadError(Throwable t) {
        // The page bounds are kept on error, so the next call asks for the same page again.
        loading = false;
        loadingNext = false;
        loadingPrev = false;
        if(callback!=null) {
            callback.onError(t);
        }
    }

    /**
     * Calculate first and last page from a page index and fetch that page.
     * May only be called once.
     */
    public synchronized void init(int initialPage) {
        if (initialized) {
            throw new IllegalStateException("PageLoadManager has already init.");
        }
        initialized = true;
        // Out-of-range pages are clamped: 0 becomes 1, and 7 with 3 pages becomes 3.
        if (initialPage < 1) {
            initialPage = 1;
        }
        if (initialPage > getPageCount()) {
            initialPage = getPageCount();
        }
        if(!ascending&&!initializing) {
            // Descending turns a display page into a server page: with 3 pages, page 1 becomes 3.
            // Setting initializing to true skips this conversion.
            initialPage = getPageCount()-initialPage+1;
        }
        firstPage = initialPage;
        lastPage = initialPage;
        // Replaced so that the list starts empty for the first page.
        items = new ArrayList<>();
        int pageIndex = initialPage;
        int pageSize = this.pageSize;
        loading = true;
        fetchPage(pageIndex, pageSize);
    }

    public synchronized void setCallback(Callback<T> cb) {
        callback = cb;
    }

    public interface Callback<T> {

        void onSuccess(List<T> items);

        void onError(Throwable t);

    }
}
