/*
 * Holds one page of subscribed tracks: the track list, a last-page flag and totalSize. All three
 * are set once through the constructor, which takes last before totalSize, and are only read
 * afterward.
 */
package com.ximalaya.ting.kid.domain.model.track;

import java.util.List;

public class SubscribeTracks {
    private List<SubscribeTrack> content;
    private int totalSize;
    private boolean last;
    public SubscribeTracks(List<SubscribeTrack> content, boolean last, int totalSize) {
        this.content = content;
        this.last = last;
        this.totalSize = totalSize;
    }

    public List<SubscribeTrack> getContent() {
        return content;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public boolean isLast() {
        return last;
    }

}
