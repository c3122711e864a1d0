/*
 * Keeps a growing window of consecutive pages, startPage to endPage, of a list of totalCount
 * items, and collects their items in one list. A subclass implements fetchPageData and must answer
 * each request with onDataLoaded or onLoadError. Until it answers, loading stays true and neither
 * direction can load. initPage or loadPageByItem must run exactly once before paging. With
 * reversed false, each page's items are reversed and next means a lower page, so the list holds
 * items in descending order.
 */
package com.ximalaya.ting.kid.pageload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util4.LogUtil;

public abstract class PageLoadManager<T> {
    public static final String TAG = "PageLoadManager";

    public boolean reversed;
    public int totalCount;
    public int pageSize;
    public int startPage;
    public int endPage;
    public List<T> data;
    public boolean loadingNext;
    public Callback<T> callback;

    public boolean initFromEnd = false;

    public PageLoadManager(int totalCount, boolean reversed) {
        this(totalCount, 20, reversed);
    }

    public PageLoadManager(int totalCount, int pageSize, boolean reversed) {
        this.totalCount = totalCount;
        this.pageSize = pageSize;
        this.reversed = reversed;
        this.initialized = false;
        this.data = new ArrayList<>();
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isReverse() {
        return reversed;
    }

    public void setInitFromEnd(boolean initFromEnd) {
        this.initFromEnd = initFromEnd;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * When reversed, next means higher pages, so one exists while endPage is below the page count.
     * Otherwise next means lower pages and needs startPage above 1.
     */
    public boolean hasNextPage() {
        if (loading) {
            return false;
        } else {
            return reversed ? endPage < getPageCount() : startPage > 1;
        }
    }

    public boolean hasPreviousPage() {
        if (loading) {
            return false;
        } else {
            return reversed ? startPage > 1 : endPage < getPageCount();
        }
    }

    public int getNextPage() {
        return reversed ? endPage + 1 : startPage - 1;
    }

    /**
     * Ceiling division: 45 items with pageSize 20 give 2 full pages plus 1, so 3.
     */
    public int getPageCount() {
        int pageCount = totalCount / pageSize;
        if (totalCount % pageSize != 0) {
            pageCount += 1;
        }
        return pageCount;
    }

    /**
     * Item numbers are 1-based: with pageSize 20, item 20 is on page 1 and item 21 on page 2.
     */
    public int getPageOfItem(int item) {
        return (item - 1) / pageSize + 1;
    }

    /**
     * loading is set before fetchPageData so a fetch that answers synchronously still has it
     * cleared in onDataLoaded.
     */
    public final void startLoad(int page, int pageSize) {
        this.loading = true;
        fetchPageData(page, pageSize);
    }

    public abstract void fetchPageData(int page, int pageSize);

    public synchronized void loadNextPage() {
        if (hasNextPage() && !this.loading) {
            loadingNext = true;
            startLoad(reversed ? endPage + 1 : startPage - 1, pageSize);
        }
    }

    public boolean initialized;
    public boolean loading;

    /**
     * Clamps the page into 1 to the page count; with a count of 0 it ends at 0. Unless reversed or
     * initFromEnd is set, the page is mirrored: with 5 pages, page 1 becomes 5.
     */
    public synchronized void initPage(int initialPage) {
        if (initialized) {
            throw new IllegalStateException("PageLoadManager has already init.");
        }
        initialized = true;
        if (initialPage < 1) {
            initialPage = 1;
        }
        if (initialPage > getPageCount()) {
            initialPage = getPageCount();
        }

        if (!reversed && !initFromEnd) {
            initialPage = getPageCount() - initialPage + 1;
        }
        this.startPage = this.endPage = initialPage;
        this.data = new ArrayList<>();
        startLoad(initialPage, pageSize);
    }

    public void loadPageByItem(int item) {
        LogUtil.INSTANCE.d(TAG, "loadPageByItem:" + item);
        if (item < 1) {
            item = 1;
        }
        if (item > totalCount) {
            item = totalCount;
        }
        // Goes through initPage, so it also throws once the manager is initialized.
        initPage(getPageOfItem(item));
    }

    public boolean loadingPrevious;

    public synchronized void loadPreviousPage() {
        if (hasPreviousPage() && !this.loading) {
            loadingPrevious = true;
            startLoad(reversed ? startPage - 1 : endPage + 1, pageSize);
        }
    }

    /**
     * Non-reversed pages are copied before reversing, so the caller's list is left unchanged. A
     * next page is appended, while a previous page or the first load goes to the front. The window
     * bounds move only for next or previous loads, even when data is null. The callback gets the
     * internal list itself.
     */
    public synchronized void onDataLoaded(List<T> data) {
        loading = false;
        if (data != null) {
            if (!reversed) {
                data = new ArrayList<>(data);
                Collections.reverse(data);
            }
            if (loadingNext) {
                this.data.addAll(data);
            } else {
                this.data.addAll(0, data);
            }
        }
        if (loadingPrevious) {
            if (reversed) {
                --startPage;
            } else {
                ++endPage;
            }
        } else if (loadingNext) {
            if (reversed) {
                ++ endPage;
            } else {
                --startPage;
            }
        }
        loadingNext = false;
        loadingPrevious = false;
        if (callback != null) {
            callback.onSuccess(this.data);
        }
    }

    /**
     * Clears every loading flag so the same page can be requested again, while the window bounds
     * stay as they were.
     */
    public synchronized void onLoadError(Throwable error) {
        loading = false;
        loadingNext = false;
        loadingPrevious = false;
        if (callback != null) {
            callback.onError(error);
        }
    }

    public synchronized void setCallback(Callback<T> callback) {
        this.callback = callback;
    }

    public interface Callback<T> {
        void onSuccess(List<T> data);

        void onError(Throwable error);
    }
}
