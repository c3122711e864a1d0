/*
 * Pairs an Event.Page and an Event.Item, kept as given. These are the types Event.setRootPage and
 * Event.setRootItem accept, and either may be null.
 */
package com.ximalaya.ting.kid.domain.model.anaytics;

public class PlaySource {

    private Event.Page mRootPage;
    private Event.Item mRootItem;

    public PlaySource(Event.Page mRootPage, Event.Item mRootItem) {
        this.mRootPage = mRootPage;
        this.mRootItem = mRootItem;
    }

    public Event.Item getRootItem() {
        return mRootItem;
    }

    public Event.Page getRootPage() {
        return mRootPage;
    }
}
