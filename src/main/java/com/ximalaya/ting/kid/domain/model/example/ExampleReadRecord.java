/*
 * Holds one reading item: its text, title, author, type codes and the ids of the record and of its
 * set. Every number is boxed, so each field stays null until its setter runs.
 */
package com.ximalaya.ting.kid.domain.model.example;

public final class ExampleReadRecord {
    
    private String author;
    /**
     * The getters return the boxed values as they are, so a caller that unboxes one to int or long
     * must check it for null first.
     */
    private Integer gradeType;
    private Integer no;
    private String readText;
    private String readTitle;
    private Integer readType;
    private Long recordId;
    private Long setId;

    public final String getAuthor() {
        return this.author;
    }

    public final Integer getGradeType() {
        return this.gradeType;
    }
    
    /**
     * The null check runs first because comparing a null Integer with 2 would unbox it and throw a
     * NullPointerException. Null gives false, as does any value other than 2.
     */
    public final boolean isEnVoiceTest() {
        return this.gradeType != null  && this.gradeType == 2;
    }

    public final Integer getNo() {
        return this.no;
    }

    public final String getReadText() {
        return this.readText;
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

    public final Long getSetId() {
        return this.setId;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setGradeType(Integer gradeType) {
        this.gradeType = gradeType;
    }

    public final void setNo(Integer no) {
        this.no = no;
    }

    public final void setReadText(String readText) {
        this.readText = readText;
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

    public final void setSetId(Long setId) {
        this.setId = setId;
    }
}
