package com.ximalaya.ting.kid.widget.loadmore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged lists (a home column's albums, course lists): one page is asked for at a time, a failed
 * page is asked for again, pages add up in order, and nothing more is asked for after the last.
 */
public class LoadMoreManagerTest {

    private final List<Integer> requested = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();

    private final LoadMoreManager<String> column = new LoadMoreManager<String>(2) {
        @Override
        public void doLoad(int page, int pageSize) {
            requested.add(page);
        }
    };

    @Test
    public void pagesLoadOneAtATimeRetryAfterErrorAndStopAtTheEnd() {
        column.setCallback(new LoadMoreManager.Callback<String>() {
            public void onSuccess(List<String> items) { shown.add(String.join(",", items)); }
            public void onError(Throwable e) { shown.add("error"); }
        });

        column.loadMore();
        column.loadMore();
        column.onLoadSuccess(List.of("a", "b"));
        column.loadMore();
        column.onLoadError(new RuntimeException("offline"));
        column.loadMore();
        column.setHasMore(false);
        column.onLoadSuccess(List.of("c"));
        column.loadMore();

        assertEquals(List.of(1, 2, 2), requested);
        assertEquals(List.of("a,b", "error", "a,b,c"), shown);
    }
}
