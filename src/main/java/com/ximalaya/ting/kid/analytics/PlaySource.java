/*
 * Holds the root page and root item a playback came from, set once in the constructor and read
 * back through getters.
 */
package com.ximalaya.ting.kid.analytics;

public class PlaySource {
    private Event.Page mRootPage;
    private Event.Item mRootItem;

    public PlaySource(Event.Page rootPage, Event.Item rootItem) {
        mRootPage = rootPage;
        mRootItem = rootItem;
    }

    public Event.Item getRootItem() {
        return mRootItem;
    }

    public Event.Page getRootPage() {
        return mRootPage;
    }
}
