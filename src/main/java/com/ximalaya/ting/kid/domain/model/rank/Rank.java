/*
 * Describes one ranking list: its type code, title, short intro, update text and time, an item
 * count and the albums ranked in it. The RANK_TYPE_* constants give the six type codes, 1 through
 * 6, to compare rankType with, but nothing here checks that a stored rankType is one of them.
 * Plain getters and setters pass each field through unchanged.
 */
package com.ximalaya.ting.kid.domain.model.rank;

import java.util.List;

public class Rank {

    /**
     * 榜单类型
     */
    public static final int RANK_TYPE_TOTAL = 1;

    public static final  int RANK_TYPE_BABY = 2;

    public static final  int RANK_TYPE_KID = 3;

    public static final  int RANK_TYPE_STUDENT = 4;

    public static final  int RANK_TYPE_NEW = 5;

    public static final int RANK_TYPE_FREE = 6;

    private long contentId;

    private String contentId4BuryingPoint;

    private int itemType;

    /**
     * The ranked albums in list order. setRank stores the caller's list reference itself, so later
     * edits to that list show through getRank, and it is null until set.
     */
    private List<RankAlbum> rank;

    /**
     * Kept apart from rank, so it need not equal rank.size(); no code here keeps the two in step.
     */
    private int rankListCount;

    private String rankListTitle;

    /**
     * Compared against the RANK_TYPE_* codes; it defaults to 0 until setRankType runs, and 0
     * matches none of them.
     */
    private int rankType;

    private String shortIntro;

    private String updateDocuments;

    private String updateTime;

    public long getContentId() {
        return contentId;
    }

    public String getContentId4BuryingPoint() {
        return contentId4BuryingPoint;
    }

    public int getItemType() {
        return itemType;
    }

    public List<RankAlbum> getRank() {
        return rank;
    }

    public int getRankListCount() {
        return rankListCount;
    }

    public String getRankListTitle() {
        return rankListTitle;
    }

    public int getRankType() {
        return rankType;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public String getUpdateDocuments() {
        return updateDocuments;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setContentId4BuryingPoint(String contentId4BuryingPoint) {
        this.contentId4BuryingPoint = contentId4BuryingPoint;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setRank(List<RankAlbum> rank) {
        this.rank = rank;
    }

    public void setRankListCount(int rankListCount) {
        this.rankListCount = rankListCount;
    }

    public void setRankListTitle(String rankListTitle) {
        this.rankListTitle = rankListTitle;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public void setUpdateDocuments(String updateDocuments) {
        this.updateDocuments = updateDocuments;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
