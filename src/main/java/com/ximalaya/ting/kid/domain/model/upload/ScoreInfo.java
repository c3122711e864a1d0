/*
 * Serializable holder for four int scores: fluency, accuracy, completeness and overall, each with
 * a getter and setter and no range check. overall is stored as given, not computed from the other
 * three. toString prints all four on one line, such as ScoreInfo{fluencyScore=80,
 * accuracyScore=90, integrityScore=85, overall=86}.
 */
package com.ximalaya.ting.kid.domain.model.upload;

import java.io.Serializable;

public class ScoreInfo implements Serializable {
    private int fluencyScore;//流利度分数
    private int accuracyScore;//发音准确度的分数
    private int integrityScore;//完整度分数
    private int overall;//总分


    @Override
    public String toString() {
        return "ScoreInfo{" +
                "fluencyScore=" + fluencyScore +
                ", accuracyScore=" + accuracyScore +
                ", integrityScore=" + integrityScore +
                ", overall=" + overall +
                '}';
    }

    public int getAccuracyScore() {
        return accuracyScore;
    }

    public int getFluencyScore() {
        return fluencyScore;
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

    public void setIntegrityScore(int integrityScore) {
        this.integrityScore = integrityScore;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }
}
