/*
 * Holds one question: its topic, its answer choices and int codes for type, question type, answer
 * type and grade type, plus a cover, a play point and a sort index. It is a plain mutable holder
 * with a getter and a setter for each field. isEnVoiceTest is the only derived value, and toString
 * the only formatting.
 */
package com.ximalaya.ting.kid.domain.model.example;

import java.util.List;

public final class ExampleQuestion {

    /**
     * The setters store the given list and topic references without copying them, so later changes
     * to those objects show through this one.
     */
    private List<ExampleChoice> answer;
    private int answerType;
    private String coverPath;
    private int gradeType;
    private long id;
    private long playPoint;
    private ExampleTopic question;
    private int questionType;
    private int sortIndex;
    private int type;

    public final List<ExampleChoice> getAnswer() {
        return this.answer;
    }

    public final int getAnswerType() {
        return this.answerType;
    }

    public final String getCoverPath() {
        return this.coverPath;
    }

    public final int getGradeType() {
        return this.gradeType;
    }

    /**
     * True only when gradeType is exactly 2.
     */
    public final boolean isEnVoiceTest() {
        return this.gradeType == 2;
    }

    public final long getId() {
        return this.id;
    }

    public final long getPlayPoint() {
        return this.playPoint;
    }

    public final ExampleTopic getQuestion() {
        return this.question;
    }

    public final int getQuestionType() {
        return this.questionType;
    }

    public final int getSortIndex() {
        return this.sortIndex;
    }

    public final int getType() {
        return this.type;
    }

    public final void setAnswer(List<ExampleChoice> answer) {
        this.answer = answer;
    }

    public final void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public final void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public final void setGradeType(int gradeType) {
        this.gradeType = gradeType;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setPlayPoint(long playPoint) {
        this.playPoint = playPoint;
    }

    public final void setQuestion(ExampleTopic question) {
        this.question = question;
    }

    public final void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public final void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves out gradeType and sortIndex. question and answer print through their own toString,
     * and null fields print as null.
     */
    @Override
    public String toString() {
        return "ExampleQuestion(id=" + this.id + ", type=" + this.type + ", coverPath=" + this.coverPath + ", playPoint=" + this.playPoint + ", questionType=" + this.questionType + ", answerType=" + this.answerType + ", question=" + this.question + ", answer=" + this.answer + ")";
    }
}
