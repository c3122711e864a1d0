/*
 * Holds the result of one user reading: its record id, title, type codes, duration, a ScoreInfo
 * object and a list of integers for wrong words. Every field is a boxed or object type with one
 * plain getter and setter, so any of them may be null.
 */
package com.ximalaya.ting.kid.domain.model.example;

import com.ximalaya.ting.kid.domain.model.upload.ScoreInfo;

import java.util.List;

public final class ExampleUgcInfo {
    
    private Long duration;
    private Integer practiceType;
    private String readTitle;
    private Integer readType;
    private Long recordId;
    private ScoreInfo scoreInfo;
    private List<Integer> wrongWord;

    public final Long getDuration() {
        return this.duration;
    }

    public final Integer getPracticeType() {
        return this.practiceType;
    }

    public final String getReadTitle() {
        return this.readTitle;
    }

    public final Integer getReadType() {
        return this.readType;
    }

    public final Long getRecordId() {
        return this.recordId;
    }

    public final ScoreInfo getScoreInfo() {
        return this.scoreInfo;
    }

    /**
     * Returns the stored list itself, and setWrongWord keeps the caller's reference, so a change
     * made on either side is seen on both.
     */
    public final List<Integer> getWrongWord() {
        return this.wrongWord;
    }

    public final void setDuration(Long duration) {
        this.duration = duration;
    }

    public final void setPracticeType(Integer practiceType) {
        this.practiceType = practiceType;
    }

    public final void setReadTitle(String readTitle) {
        this.readTitle = readTitle;
    }

    public final void setReadType(Integer readType) {
        this.readType = readType;
    }

    public final void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public final void setScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    public final void setWrongWord(List<Integer> wrongWord) {
        this.wrongWord = wrongWord;
    }
    
}
