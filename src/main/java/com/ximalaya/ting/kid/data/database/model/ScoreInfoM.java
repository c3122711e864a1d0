/*
 * Stores one set of four integer scores (fluency, accuracy, integrity, overall) together with a
 * Long id, and converts it to and from the domain ScoreInfo. from() attaches a given id to a
 * ScoreInfo's scores, and convert() copies the scores back but leaves the id behind.
 */
package com.ximalaya.ting.kid.data.database.model;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.upload.ScoreInfo;

public class ScoreInfoM implements Convertible<ScoreInfo> {

    /**
     * Only the four scores are copied, so two models that differ only in id give equal-looking
     * ScoreInfo objects.
     */
    @Override
    public ScoreInfo convert() {
        ScoreInfo scoreInfo = new ScoreInfo();
        scoreInfo.setAccuracyScore(accuracyScore);
        scoreInfo.setIntegrityScore(integrityScore);
        scoreInfo.setFluencyScore(fluencyScore);
        scoreInfo.setOverall(overall);
        return scoreInfo;
    }

    public ScoreInfoM() {

    }

    public ScoreInfoM(Long id, int fluencyScore, int accuracyScore, int integrityScore, int overall) {
        this.id = id;
        this.fluencyScore = fluencyScore;
        this.accuracyScore = accuracyScore;
        this.integrityScore = integrityScore;
        this.overall = overall;
    }

    public int getAccuracyScore() {
        return accuracyScore;
    }

    public int getFluencyScore() {
        return fluencyScore;
    }

    public Long getId() {
        return id;
    }

    public int getIntegrityScore() {
        return integrityScore;
    }

    public int getOverall() {
        return overall;
    }

    public void setAccuracyScore(int accuracyScore) {
        this.accuracyScore = accuracyScore;
    }

    public void setFluencyScore(int fluencyScore) {
        this.fluencyScore = fluencyScore;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIntegrityScore(int integrityScore) {
        this.integrityScore = integrityScore;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    /**
     * The primitive id is boxed, so models made here never have a null id. The arguments follow
     * the constructor's fluency, accuracy, integrity, overall order.
     */
    public static ScoreInfoM from(long id, ScoreInfo scoreInfo) {
        return new ScoreInfoM(id,
                scoreInfo.getFluencyScore(),
                scoreInfo.getAccuracyScore(),
                scoreInfo.getIntegrityScore(),
                scoreInfo.getOverall());
    }

    /**
     * Stays null when the no-arg constructor is used, until setId runs.
     */
    private Long id;
    private int fluencyScore;
    private int accuracyScore;
    private int integrityScore;
    private int overall;
}
