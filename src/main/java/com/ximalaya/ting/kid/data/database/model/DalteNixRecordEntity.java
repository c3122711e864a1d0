/*
 * Converts between the domain DalteNixRecord and a flat form of four plain fields. Values go in
 * through from and come back out through convert, and neither direction keeps a link to the other
 * object.
 */
package com.ximalaya.ting.kid.data.database.model;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.record.DalteNixRecord;

/**
 * Storage-side copy of a DalteNixRecord. Only the id part of its ResId is stored.
 */
public class DalteNixRecordEntity implements Convertible<DalteNixRecord> {

    private long bookId;

    private int pageIndex;
    private boolean isComplete;
    private long occurTime;

    public DalteNixRecordEntity(long bookId, int pageIndex, boolean isComplete,
            long occurTime) {
        this.bookId = bookId;
        this.pageIndex = pageIndex;
        this.isComplete = isComplete;
        this.occurTime = occurTime;
    }

    public DalteNixRecordEntity() {
    }

    /**
     * Calls getResId().getId() with no null check, so the record passed in must carry a ResId.
     */
    public static DalteNixRecordEntity from(DalteNixRecord dalteNixRecord) {
        DalteNixRecordEntity entity = new DalteNixRecordEntity();
        entity.setBookId(dalteNixRecord.getResId().getId());
        entity.setPageIndex(dalteNixRecord.getPageIndex());
        entity.setIsComplete(dalteNixRecord.isComplete());
        entity.setOccurTime(dalteNixRecord.getOccurTime());
        return entity;
    }

    /**
     * Rebuilds the ResId with its first argument fixed at 1. A record whose ResId had another
     * first value therefore comes back with 1 after a from then convert round trip. Page index,
     * completion flag and time come back unchanged.
     */
    @Override
    public DalteNixRecord convert() {
        DalteNixRecord dalteNixRecord = new DalteNixRecord(
                new ResId(1, bookId),
                pageIndex,
                isComplete,
                occurTime);
        return dalteNixRecord;
    }

    public long getBookId() {
        return bookId;
    }

    public boolean getIsComplete() {
        return isComplete;
    }

    public long getOccurTime() {
        return occurTime;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
