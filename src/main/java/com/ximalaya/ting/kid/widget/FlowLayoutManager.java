/*
 * A RecyclerView layout manager that places items left to right and wraps to a new row when the
 * next item would pass the content width, optionally stopping after maxLines rows.
 * onLayoutChildren measures every item, stores a Rect per adapter position in itemRects, and
 * groups items into Line objects. finishLine centres each item vertically in its row and appends
 * the row to lines. layoutLines then adds the views at those rects shifted up by scrollOffset.
 * Vertical scrolling keeps scrollOffset between 0 and totalHeight minus the available height, and
 * lays the stored lines out again.
 */
package com.ximalaya.ting.kid.widget;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    public int width;
    public int height;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int contentWidth;
    /**
     * Pixels scrolled from the top. It survives relayouts but is clamped at the end of each one.
     */
    public int scrollOffset = 0;
    public int totalHeight = 0;
    /**
     * Collects items until finishLine stores it in lines and replaces it with a fresh Line.
     */
    public Line currentLine = new Line();
    public List<Line> lines = new ArrayList<>();
    public SparseArray<Rect> itemRects = new SparseArray<>();
    /**
     * 0 or less means no row limit.
     */
    public int maxLines = 0;
    public final FlowLayoutManager layoutManager = this;

    public class Line {
        public List<Item> items = new ArrayList<>();
        public float top;
        /**
         * Set to the tallest item height so far, and used by finishLine to centre the row's items.
         */
        public float height;

        public void addItem(Item item) {
            items.add(item);
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }

    public class Item {
        public View view;
        public Rect rect;
        public int height;

        public Item(int h, View v, Rect r) {
            height = h;
            view = v;
            rect = r;
        }

        public void setRect(Rect r) {
            rect = r;
        }
    }

    public FlowLayoutManager() {
        setAutoMeasureEnabled(true);
    }

    public FlowLayoutManager(int maxLines) {
        setAutoMeasureEnabled(true);
        this.maxLines = maxLines;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        int offsetX = 0;
        int offsetY = 0;
        int lineHeight = 0;
        // Rows are counted from 1, so with maxLines 2 the third row raises this to 3 and stops the
        // loop.
        int currentRowIndex = 1;
        totalHeight = 0;

        offsetY = getPaddingTop();

        currentLine = new Line();
        lines.clear();
        itemRects.clear();

        // Views are removed and the whole layout is rebuilt on each pass, with every position
        // fetched again from the recycler below.
        removeAllViews();

        // An empty adapter also resets the scroll position.
        if (getItemCount() == 0) {

            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;
        }
        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }

        detachAndScrapAttachedViews(recycler);

        // removeAllViews has left no children here, so the sizes and padding are read again on
        // every full layout.
        if (getChildCount() == 0) {
            width = getWidth();
            height = getHeight();
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();

            contentWidth = width - paddingLeft - paddingRight;

        }
        for (int i = 0; i < getItemCount(); i++) {

            View view = recycler.getViewForPosition(i);

            // GONE items take no space. If the last item is GONE, the pending row still has to be
            // finished so that it is stored and its height counted.
            if (View.GONE == view.getVisibility()) {
                if (i == getItemCount() - 1) {
                    finishLine();
                    totalHeight += lineHeight;
                }
                continue;
            }

            measureChildWithMargins(view, 0, 0);

            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);

            // offsetX is measured from the content start, without left padding. For example, with
            // contentWidth 300, offsetX 250 and width 60, the sum is 310, so the item wraps.
            if ((offsetX + width ) <= contentWidth) {

                // the item still fits into the current line
                Rect frame = itemRects.get(i);
                if (frame == null) {
                    frame = new Rect();
                }

                int x = offsetX + paddingLeft;
                int y = offsetY;
                frame.set(x, y, x + width, y + height);

                itemRects.put(i, frame);

                lineHeight = Math.max(lineHeight, height);

                Item item = new Item(height, view, frame);

                currentLine.addItem(item);
                currentLine.setTop(offsetY);
                currentLine.setHeight(lineHeight);

                offsetX += width;

            } else {

                // start a new line
                offsetX = 0;
                // The next row starts below the tallest item of the row just ended.
                offsetY += lineHeight;

                currentRowIndex++;

                // At the row limit, the row already built is kept, and this item and all later
                // ones are left out.
                if (maxLines > 0 && currentRowIndex > maxLines) {

                    finishLine();

                    totalHeight += lineHeight;

                    break;
                }

                finishLine();

                totalHeight += lineHeight;

                // The new row's height starts from the item that opened it.
                lineHeight = height;


                offsetX = paddingLeft;

                Rect frame = itemRects.get(i);
                if (frame == null) {
                    frame = new Rect();
                }

                // offsetX was just set to paddingLeft, so x already includes the padding.
                int x = offsetX;
                int y = offsetY;
                frame.set(x, y, x + width, y + height);

                itemRects.put(i, frame);
                Item item = new Item(height, view, frame);
                currentLine.addItem(item);
                currentLine.setTop(offsetY);
                currentLine.setHeight(height);
                // Stored without padding, matching the fit test above.
                offsetX = width;

            }

            // The last item closes the pending row, because no later wrap will do it.
            if (i == getItemCount() - 1) {
                finishLine();
                totalHeight += lineHeight;

            }
        }

        // totalHeight is at least the viewport, so the scroll range below never goes negative.
        totalHeight = Math.max(totalHeight, getAvailableHeight());
        // Pulls the offset back if the content has shrunk: with totalHeight 1000 and 600
        // available, it is capped at 400.
        scrollOffset = Math.min(scrollOffset, totalHeight - getAvailableHeight());
        layoutLines(recycler, state);

    }

    /** Adds and lays out the views of all finished lines, shifted by the scroll offset. */
    public final void layoutLines(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!state.isPreLayout() && getItemCount() != 0) {

            for (int i = 0; i < lines.size(); i++) {
                Line line = lines.get(i);
                List<Item> items = line.items;
                for (int k = 0; k < items.size(); k++) {
                    Item item = items.get(k);
                    View view = item.view;
                    measureChildWithMargins(view, 0, 0);
                    addView(view);
                    Rect rect = item.rect;
                    // The rects are in content coordinates. Subtracting scrollOffset maps them to
                    // the screen: a rect top of 500 with offset 120 is placed at 380.
                    layoutDecoratedWithMargins(view, rect.left, rect.top - scrollOffset, rect.right, rect.bottom - scrollOffset);
                }
            }
        }
    }

    /** Centers the items of the current line vertically, stores the line and starts a new one. */
    public final void finishLine() {

        List<Item> items = currentLine.items;

        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            View view = item.view;
            // The adapter position is the key into itemRects.
            int position = getPosition(view);

            // An item is moved down only when its top is above the centred position. For a row
            // with top 100 and height 60, a 40px item goes from 100 to 110, ending at 150. The int
            // cast truncates, so a 41px item gets (60-41)/2 = 9.5 and is placed at 109.
            if (itemRects.get(position).top < currentLine.top + (currentLine.height - items.get(i).height) / 2.0f) {
                Rect rectf = itemRects.get(position);

                if (rectf == null) {
                    rectf = new Rect();
                }

                int x = itemRects.get(position).left;
                int y = (int) (currentLine.top + (currentLine.height - items.get(i).height) / 2.0f);

                int x2 = itemRects.get(position).right;
                int y2 = (int) (currentLine.top + (currentLine.height - items.get(i).height) / 2.0f + getDecoratedMeasuredHeight(view));

                rectf.set(x, y, x2, y2);

                itemRects.put(position, rectf);

                item.setRect(rectf);

                items.set(i, item);
            }
        }
        currentLine.items = items;
        lines.add(currentLine);
        currentLine = new Line();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {

        int willScroll = dy;
        // The move is clamped at both ends: with offset 50 and dy -80, it scrolls only -50.
        if (scrollOffset + dy < 0) {
            willScroll = -scrollOffset;
        } else if (scrollOffset + dy > (totalHeight - getAvailableHeight())) {
            willScroll = (totalHeight - getAvailableHeight()) - scrollOffset;
        }

        scrollOffset += willScroll;

        // Shifts the attached children at once; layoutLines then places every stored line again at
        // the new offset.
        offsetChildrenVertical(-willScroll);

        layoutLines(recycler, state);

        // Returning the distance actually moved tells RecyclerView how much of dy was consumed, so
        // a smaller value marks an edge.
        return willScroll;

    }

    /**
     * The viewport height inside the vertical padding.
     */
    public final int getAvailableHeight() {
        return layoutManager.getHeight() - layoutManager.getPaddingBottom() - layoutManager.getPaddingTop();
    }
}
