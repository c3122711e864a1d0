/*
 * Collects the values for uploading one reading record: the baby, read-set and record ids, several
 * type codes, the title, the duration, the score and the wrong-word data. Unlike ExampleUgcInfo,
 * it keeps the score as a String and the wrong words as a single WrongWord instead of a ScoreInfo
 * and a list. Each field has a plain getter and setter with no checks, so any field left unset
 * stays null.
 */
package com.ximalaya.ting.kid.domain.model.example;

import com.ximalaya.ting.kid.domain.model.upload.WrongWord;

public final class ExampleUploadRecord {
    
    /**
     * All ids are boxed Long and start as null. Unboxing one into a long without a check throws a
     * NullPointerException if it was never set.
     */
    private Long babyId;
    private Long duration;
    private Integer practiceType;
    private Long readSetId;
    private Long readSetRecordId;
    private Integer readSetType;
    private Integer readType;
    /**
     * Kept as text and never parsed here. The getter returns whatever string the setter received,
     * unchanged.
     */
    private String scoreInfo;
    private String title;
    private Integer ugcType;
    private Long uploadId;
    private WrongWord wrongWord;

    public final Long getBabyId() {
        return this.babyId;
    }

    public final Long getDuration() {
        return this.duration;
    }

    public final Integer getPracticeType() {
        return this.practiceType;
    }

    public final Long getReadSetId() {
        return this.readSetId;
    }

    public final Long getReadSetRecordId() {
        return this.readSetRecordId;
    }

    public final Integer getReadSetType() {
        return this.readSetType;
    }

    public final Integer getReadType() {
        return this.readType;
    }

    public final String getScoreInfo() {
        return this.scoreInfo;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Integer getUgcType() {
        return this.ugcType;
    }

    public final Long getUploadId() {
        return this.uploadId;
    }

    public final WrongWord getWrongWord() {
        return this.wrongWord;
    }

    public final void setBabyId(Long babyId) {
        this.babyId = babyId;
    }

    public final void setDuration(Long duration) {
        this.duration = duration;
    }

    public final void setPracticeType(Integer practiceType) {
        this.practiceType = practiceType;
    }

    public final void setReadSetId(Long readSetId) {
        this.readSetId = readSetId;
    }

    public final void setReadSetRecordId(Long readSetRecordId) {
        this.readSetRecordId = readSetRecordId;
    }

    public final void setReadSetType(Integer readSetType) {
        this.readSetType = readSetType;
    }

    public final void setReadType(Integer readType) {
        this.readType = readType;
    }

    public final void setScoreInfo(String scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUgcType(Integer ugcType) {
        this.ugcType = ugcType;
    }

    public final void setUploadId(Long uploadId) {
        this.uploadId = uploadId;
    }

    public final void setWrongWord(WrongWord wrongWord) {
        this.wrongWord = wrongWord;
    }
}
