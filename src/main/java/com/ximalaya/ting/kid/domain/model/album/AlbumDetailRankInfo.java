/*
 * Serializable holder for an album's ranking entry: content id, rank name and type, ranking text,
 * and whether the album is ranked. @Keep keeps the class from being stripped or renamed by code
 * shrinking.
 */
package com.ximalaya.ting.kid.domain.model.album;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AlbumDetailRankInfo implements Serializable {

    private long contentId;
    private String rankName;
    private int rankType;
    private String ranking;
    private boolean isInRank;

    /**
     * Shortens rankName for display. A null or empty name is returned as is; a name longer than 10
     * characters is cut to its first 10 plus "...", so a 12-character name becomes 13 characters.
     * A name of exactly 10 characters stays whole.
     */
    public String getRankNameLimit(){
        if(TextUtils.isEmpty(rankName)){
            return rankName;
        }else {
            if(rankName.length() > 10){
                return rankName.substring(0, 10) + "...";
            }else {
                return rankName;
            }
        }
    }

    public long getContentId() {
        return contentId;
    }

    public String getRankName() {
        return rankName;
    }

    public int getRankType() {
        return rankType;
    }

    public String getRanking() {
        return ranking;
    }

    public boolean isInRank() {
        return isInRank;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setInRank(boolean inRank) {
        isInRank = inRank;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }
}
