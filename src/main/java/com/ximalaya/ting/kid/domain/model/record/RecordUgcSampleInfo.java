/*
 * Serializable details of one sample within a record: practice and read types, a score text, a
 * wrong-word text, a record id, a duration and a nested UgcRankInfo. Only practiceType has a
 * setter.
 */
package com.ximalaya.ting.kid.domain.model.record;

import java.io.Serializable;

public class RecordUgcSampleInfo implements Serializable {
    private int practiceType;
    private int readType;
    private String scoreInfo;
    private String wrongWord;
    private long recordId;
    private long duration;
    private UgcRankInfo rankInfo;

    public long getDuration() {
        return duration;
    }

    public int getPracticeType() {
        return practiceType;
    }

    public UgcRankInfo getRankInfo() {
        return rankInfo;
    }

    public int getReadType() {
        return readType;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getScoreInfo() {
        return scoreInfo;
    }

    public String getWrongWord() {
        return wrongWord;
    }

    /**
     * Same rule as RecordUgcInfo.isRead: readType 1 is read, anything else is not.
     */
    public boolean isRead() {
        return readType == 1;
    }

    public void setPracticeType(int practiceType) {
        this.practiceType = practiceType;
    }
}
