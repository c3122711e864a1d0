/*
 * Holds one page of FollowTrack results with its paging numbers. tracks is a read-only view of the
 * list passed in.
 */
package com.ximalaya.ting.kid.domain.model.track;

import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;

import java.util.Collections;
import java.util.List;

public class FollowTracks {
    public final List<FollowTrack> tracks;
    public final int currentPage;
    public final int total;
    public final int pageSize;

    public FollowTracks(List<FollowTrack> tracks, int currentPage, int pageSize, int total) {
        this.tracks = Collections.unmodifiableList(tracks);
        this.currentPage = currentPage;
        this.total = total;
        this.pageSize = pageSize;
    }

    public boolean hasMore() {
        // currentPage counts from 1. Page 2 of size 20 with 15 items reaches 35, so a total of 35
        // gives false.
        return (currentPage - 1) * pageSize + tracks.size() != total;
    }
}
