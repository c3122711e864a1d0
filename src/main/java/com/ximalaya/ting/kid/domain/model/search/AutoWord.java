/*
 * Holds the search results for one keyword: a list of albums and a list of tracks, each with its
 * own total count and "is last" flag, plus an optional hot album and hot series album. Callers
 * fill it through the setters and read it through the getters. The two list getters never return
 * null, and getItemCount adds up the items the two lists hold now.
 */
package com.ximalaya.ting.kid.domain.model.search;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动词条
 */
public class AutoWord {

    private String keyValue;
    private List<SearchAlbum> albumList;
    private int albumTotalCount;
    private boolean albumIsLast;
    private List<SearchTrack> recordList;
    private int recordTotalCount;
    private boolean recordIsLast;
    private SearchAlbum hotSearchAlbum;
    private HotSearchSeriesAlbum hotSearchSeriesAlbumResult;

    /**
     * A null list gives a new empty list on each call. That list is never stored in the field, so
     * anything added to it is lost; use setAlbumList to fill the field.
     */
    public List<SearchAlbum> getAlbumList() {
        if (albumList == null) {
            return new ArrayList<>();
        }
        return albumList;
    }

    /**
     * Follows the same rule as getAlbumList: a null field gives a fresh empty list that is not
     * stored.
     */
    public List<SearchTrack> getRecordList() {
        if (recordList == null) {
            return new ArrayList<>();
        }
        return recordList;
    }

    public int getAlbumTotalCount() {
        return albumTotalCount;
    }

    public SearchAlbum getHotSearchAlbum() {
        return hotSearchAlbum;
    }

    public HotSearchSeriesAlbum getHotSearchSeriesAlbumResult() {
        return hotSearchSeriesAlbumResult;
    }

    /**
     * Counts only the items loaded now, not albumTotalCount or recordTotalCount. For example, 3
     * albums and a null record list give 3 + 0 = 3.
     */
    public int getItemCount() {
        return getAlbumList().size() + getRecordList().size();
    }

    public String getKeyValue() {
        return keyValue;
    }

    public int getRecordTotalCount() {
        return recordTotalCount;
    }

    public boolean isAlbumIsLast() {
        return albumIsLast;
    }

    public boolean isRecordIsLast() {
        return recordIsLast;
    }

    public void setAlbumIsLast(boolean albumIsLast) {
        this.albumIsLast = albumIsLast;
    }

    public void setAlbumList(List<SearchAlbum> albumList) {
        this.albumList = albumList;
    }

    public void setAlbumTotalCount(int albumTotalCount) {
        this.albumTotalCount = albumTotalCount;
    }

    public void setHotSearchAlbum(SearchAlbum hotSearchAlbum) {
        this.hotSearchAlbum = hotSearchAlbum;
    }

    public void setHotSearchSeriesAlbumResult(HotSearchSeriesAlbum hotSearchSeriesAlbumResult) {
        this.hotSearchSeriesAlbumResult = hotSearchSeriesAlbumResult;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public void setRecordIsLast(boolean recordIsLast) {
        this.recordIsLast = recordIsLast;
    }

    public void setRecordList(List<SearchTrack> recordList) {
        this.recordList = recordList;
    }

    public void setRecordTotalCount(int recordTotalCount) {
        this.recordTotalCount = recordTotalCount;
    }
}
