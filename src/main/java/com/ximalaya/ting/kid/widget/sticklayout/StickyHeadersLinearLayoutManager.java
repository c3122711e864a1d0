package com.ximalaya.ting.kid.widget.sticklayout;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list that keeps the header of the section at the top pinned while its section scrolls
 * under it; the next header pushes it out. The adapter tells which positions are headers.
 */
public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends LinearLayoutManager {

    private StickyHeaders headers;
    private View stickyHeader;
    private int stickyHeaderPosition = RecyclerView.NO_POSITION;

    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        setHeaders(view.getAdapter());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        setHeaders(newAdapter);
    }

    private void setHeaders(RecyclerView.Adapter adapter) {
        headers = adapter instanceof StickyHeaders ? (StickyHeaders) adapter : null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A new layout may bind the header differently: it is made again afterwards.
        removeStickyHeader(recycler);
        super.onLayoutChildren(recycler, state);
        if (!state.isPreLayout()) {
            updateStickyHeader(recycler);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (stickyHeader != null) {
            detachView(stickyHeader);
        }
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (stickyHeader != null) {
            attachView(stickyHeader);
        }
        updateStickyHeader(recycler);
        return scrolled;
    }

    private void removeStickyHeader(RecyclerView.Recycler recycler) {
        if (stickyHeader == null) {
            return;
        }
        View header = stickyHeader;
        stickyHeader = null;
        stickyHeaderPosition = RecyclerView.NO_POSITION;
        if (headers instanceof StickyHeaders.ViewSetup) {
            ((StickyHeaders.ViewSetup) headers).teardownStickyHeaderView(header);
        }
        stopIgnoringView(header);
        removeView(header);
        recycler.recycleView(header);
    }

    private void updateStickyHeader(RecyclerView.Recycler recycler) {
        if (headers == null) {
            removeStickyHeader(recycler);
            return;
        }
        // The item crossing the top edge.
        View anchor = null;
        int anchorPosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == stickyHeader) {
                continue;
            }
            int position = getPosition(child);
            if (getDecoratedBottom(child) > getPaddingTop()
                    && (anchorPosition == RecyclerView.NO_POSITION || position < anchorPosition)) {
                anchor = child;
                anchorPosition = position;
            }
        }
        int headerPosition = RecyclerView.NO_POSITION;
        for (int p = anchorPosition; p >= 0; p--) {
            if (headers.isStickyHeader(p)) {
                headerPosition = p;
                break;
            }
        }
        if (headerPosition == RecyclerView.NO_POSITION
                || (headerPosition == anchorPosition && getDecoratedTop(anchor) >= getPaddingTop())) {
            removeStickyHeader(recycler);
            return;
        }
        if (headerPosition != stickyHeaderPosition) {
            removeStickyHeader(recycler);
            View header = recycler.getViewForPosition(headerPosition);
            if (headers instanceof StickyHeaders.ViewSetup) {
                ((StickyHeaders.ViewSetup) headers).setupStickyHeaderView(header);
            }
            addView(header);
            measureChildWithMargins(header, 0, 0);
            ignoreView(header);
            stickyHeader = header;
            stickyHeaderPosition = headerPosition;
        }
        int height = getDecoratedMeasuredHeight(stickyHeader);
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == stickyHeader) {
                continue;
            }
            int position = getPosition(child);
            if (position > headerPosition && headers.isStickyHeader(position)) {
                int nextTop = getDecoratedTop(child);
                if (nextTop < top + height) {
                    top = Math.min(top, nextTop - height);
                }
            }
        }
        int left = getPaddingLeft();
        layoutDecoratedWithMargins(stickyHeader, left, top, left + getDecoratedMeasuredWidth(stickyHeader), top + height);
    }
}
