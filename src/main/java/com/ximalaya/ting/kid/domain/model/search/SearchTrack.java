/*
 * Holds one track search hit together with its album's details, course and source ids, and flags
 * for paid, trial and course content. Instances are serializable, and equals and hashCode use a
 * fixed group of fields, so lists of hits can be compared and deduplicated. Most fields are set
 * one at a time through setters.
 */
package com.ximalaya.ting.kid.domain.model.search;

import java.io.Serializable;

/**
 * 搜索节目
 */
public class SearchTrack implements Serializable {

    /**
     * Fixed at 1 so that serialized instances stay readable. Changing it makes earlier serialized
     * forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String albumCoverPath;
    private long albumId;
    int albumLabelType;
    int albumPayType;
    private String albumTitle;
    int albumType;
    /** 1.有富文本简介 */
    private int hasRichIntro;
    /** true: 课程 */
    private boolean isClass;
    boolean isTryOut;
    private long recordDuration;
    private long playCount;
    private long recordId;
    private String recordTitle;
    private long trackId;
    String trackTitle;
    private long courseId;
    long sourceId;

    /**
     * Two hits are equal when recordId, recordDuration, albumId, trackId, playCount, recordTitle,
     * albumCoverPath and albumTitle all match. Course and source ids, the type codes, the flags
     * and trackTitle are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because of the exact class check, an instance of a subclass is never equal to a
        // SearchTrack.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SearchTrack track = (SearchTrack) o;

        if (recordId != track.recordId) {
            return false;
        }
        if (recordDuration != track.recordDuration) {
            return false;
        }
        if (albumId != track.albumId) {
            return false;
        }
        if (trackId != track.trackId) {
            return false;
        }
        if (playCount != track.playCount) {
            return false;
        }
        // Two null titles count as equal; a null title and a non-null title do not.
        if (recordTitle != null ? !recordTitle.equals(track.recordTitle) : track.recordTitle != null) {
            return false;
        }
        if (albumCoverPath != null ? !albumCoverPath.equals(track.albumCoverPath) : track.albumCoverPath != null) {
            return false;
        }
        return albumTitle != null ? albumTitle.equals(track.albumTitle) : track.albumTitle == null;

    }

    /**
     * Every field hashed here is also compared in equals, so equal hits always get equal hashes.
     * playCount and albumCoverPath are compared but not hashed, which only makes more hits share a
     * hash.
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high half into its low half. For
        // example, recordId 2^32 + 5 gives 1 ^ 5 = 4.
        int result = (int) (recordId ^ (recordId >>> 32));
        result = 31 * result + (recordTitle != null ? recordTitle.hashCode() : 0);
        result = 31 * result + (int) (recordDuration ^ (recordDuration >>> 32));
        result = 31 * result + (int) (albumId ^ (albumId >>> 32));
        result = 31 * result + (albumTitle != null ? albumTitle.hashCode() : 0);
        result = 31 * result + (int) (trackId ^ (trackId >>> 32));
        return result;
    }

    public String getAlbumCoverPath() {
        return albumCoverPath;
    }

    public long getAlbumId() {
        return albumId;
    }

    public int getAlbumLabelType() {
        return albumLabelType;
    }

    public int getAlbumPayType() {
        return albumPayType;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public int getAlbumType() {
        return albumType;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public long getSourceId() {
        return sourceId;
    }

    public long getTrackId() {
        return trackId;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    /**
     * Only the stored value 1 means a rich intro; 0 or any other value gives false.
     */
    public boolean hasRichIntro() {
        return hasRichIntro == 1;
    }

    public boolean isClass() {
        return isClass;
    }

    public boolean isTryOut() {
        return isTryOut;
    }

    public void setAlbumCoverPath(String albumCoverPath) {
        this.albumCoverPath = albumCoverPath;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAlbumLabelType(int albumLabelType) {
        this.albumLabelType = albumLabelType;
    }

    public void setAlbumPayType(int albumPayType) {
        this.albumPayType = albumPayType;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setClass(boolean aClass) {
        isClass = aClass;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setHasRichIntro(int hasRichIntro) {
        this.hasRichIntro = hasRichIntro;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setRecordDuration(long recordDuration) {
        this.recordDuration = recordDuration;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public void setTryOut(boolean tryOut) {
        isTryOut = tryOut;
    }
}
