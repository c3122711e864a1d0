/*
 * Serializable, immutable record of a record id, album id and track id, plus an int
 * playingPosition.
 */
package com.ximalaya.ting.kid.domain.model.track;

import java.io.Serializable;

public class TrackIndex implements Serializable {

    private static final long serialVersionUID = 1L;

    public final long recordId;
    public final long albumId;
    public final long trackId;
    public final int playingPosition;

    /**
     * Shorthand for the full constructor with playingPosition 0.
     */
    public TrackIndex(long recordId, long albumId, long trackId) {
        this(recordId, albumId, trackId, 0);
    }

    public TrackIndex(long recordId, long albumId, long trackId, int playingPosition) {
        this.recordId = recordId;
        this.albumId = albumId;
        this.trackId = trackId;
        this.playingPosition = playingPosition;
    }
}
