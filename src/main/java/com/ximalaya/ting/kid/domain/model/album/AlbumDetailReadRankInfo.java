/*
 * Serializable holder for an album's reading or recitation rank, with a link, ranking text, a note
 * and whether the album is ranked; @Keep keeps it through code shrinking.
 */
package com.ximalaya.ting.kid.domain.model.album;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AlbumDetailReadRankInfo implements Serializable {
    private String link;
    private String ranking;
    private String readRankNote;
    private boolean isInRank;
    /**
     * The constants below name the values 1 and 2 for this field; setReadType stores any int
     * without checking it.
     */
    private int readType;

    //阅读排名
    public static final int RANK_TYPE_READ = 1;
    //背诵排名
    public static final int RANK_TYPE_RECITE = 2;

    public String getLink() {
        return link;
    }

    public String getRanking() {
        return ranking;
    }

    public String getReadRankNote() {
        return readRankNote;
    }

    public int getReadType() {
        return readType;
    }

    public boolean isInRank() {
        return isInRank;
    }

    public void setInRank(boolean inRank) {
        isInRank = inRank;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setReadRankNote(String readRankNote) {
        this.readRankNote = readRankNote;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }
}
