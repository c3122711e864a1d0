package com.ximalaya.ting.kid.widget.sticklayout;

import android.view.View;

/**
 * Marks which adapter positions act as sticky headers. ViewSetup lets an implementer prepare a
 * header view and later restore it.
 */
public interface StickyHeaders {

    /**
     * Checks if position in an adapter is a sticky header
     * @param itemPosition Position in an adapter
     * @return true if this position should be sticky
     */
    boolean isStickyHeader(int itemPosition);

    /**
     * Optional interface for setting up and tearing down a sticky header view.
     */
    public interface ViewSetup {

        /**
         * Prepares the sticky header view that will be shown.
         * @param headerView Sticky header view
         */
        void setupStickyHeaderView(View headerView);

        /**
         * Reverses the changes made in {@link #setupStickyHeaderView(View)}.
         * @param headerView Sticky header view
         */
        void teardownStickyHeaderView(View headerView);
    }
}
