/*
 * Describes one unit of a course with its status, authorization, try-out, deletion and finish
 * flags, its timestamps and the records it contains. The class declares only getters, so its
 * fields cannot be changed through its methods. isFinish is the only value it derives.
 */
package com.ximalaya.ting.kid.domain.model.course;

import com.ximalaya.ting.kid.domain.model.account.Price;

import java.util.List;

public class CourseUnit {
    /**
     * Status codes held as int constants. getStatus returns the raw status without mapping it to
     * them.
     */
    public static final int OUT_OF_STOCK = 0;
    public static final int ON_SHELF = 1;
    public static final int PREPARE_PUBLISH = 2;

    private long albumId;
    private long id;
    private String task;
    private long testId;
    private String title;
    private String shortIntro;
    private int status;
    private String coverPath;
    private String albumCoverPath;
    private String albumTitle;
    private int stars;
    private boolean hasUnitTest;
    private int unitIndex;
    private long createTime;
    private long lastModifyTime;
    private boolean isAuthorized;
    private boolean isTryOut;
    private boolean isDeleted;
    private int unitFinishStatus;
    private String richIntro;
    private long updateTime;
    private List<CourseUnitRecord> recordList;
    private Price priceInfo;

    /**
     * Returns the stored list itself rather than a copy, so changes made through it reach this
     * unit. It is null when no list was ever assigned.
     */
    public List<CourseUnitRecord> getRecordList() {
        return recordList;
    }

    public String getAlbumCoverPath() {
        return albumCoverPath;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getTestId() {
        return testId;
    }

    public String getTask() {
        return task;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getUnitIndex() {
        return unitIndex;
    }

    public String getRichIntro() {
        return richIntro;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getStars() {
        return stars;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public boolean isTryOut() {
        return isTryOut;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public boolean hasUnitTest() {
        return hasUnitTest;
    }

    /**
     * True only when unitFinishStatus is exactly 1. The status itself has no getter.
     */
    public boolean isFinish() {
        return unitFinishStatus == 1;
    }

}
