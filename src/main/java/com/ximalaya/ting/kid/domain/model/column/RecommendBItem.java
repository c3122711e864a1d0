/*
 * Holds one section of a recommendation feed. The type string says which payload field the section
 * uses, one field per kind named by the constants. Nothing here checks that the filled field
 * matches type. Compared with RecommendItem, this variant adds a home background kind and holds a
 * single Partition instead of a list.
 */
package com.ximalaya.ting.kid.domain.model.column;

import java.util.List;

public class RecommendBItem {

    //推荐区域类型，可能值为bigPic:轮播图 theme:专辑主题  homePartition:场景分区  tingList: 待听  mostListen:排行榜  homeBg:首页背景
    public static final String BANNER = "bigPic";
    public static final String THEME = "theme";
    public static final String HOME_PARTITION = "homePartition";
    public static final String TING_LIST = "tingList";
    public static final String MOST_LISTENER = "mostListen";
    public static final String HOME_BG = "homeBg";

    /**
     * Expected to match one of the constants above. It is a free string, so an unknown value is
     * stored as is.
     */
    private String type;
    private List<Banner> bigPicList;
    private ThemeItem theme;
    /**
     * Unlike RecommendItem's list of HomePartition, this is one Partition, which bundles its own
     * list with a per-row display count.
     */
    private Partition homePartition;
    private TingList tingList;
    private List<FrequentlyPlaying> mostListens;
    /**
     * Used by the HOME_BG kind, which has no counterpart in RecommendItem.
     */
    private HomeBg homeBg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Banner> getBigPicList() {
        return bigPicList;
    }

    public void setBigPicList(List<Banner> bigPicList) {
        this.bigPicList = bigPicList;
    }

    public ThemeItem getTheme() {
        return theme;
    }

    public void setTheme(ThemeItem theme) {
        this.theme = theme;
    }

    public Partition getHomePartition() {
        return homePartition;
    }

    public void setHomePartition(Partition homePartition) {
        this.homePartition = homePartition;
    }

    public TingList getTingList() {
        return tingList;
    }

    public void setTingList(TingList tingList) {
        this.tingList = tingList;
    }

    public List<FrequentlyPlaying> getMostListens() {
        return mostListens;
    }

    public void setMostListens(List<FrequentlyPlaying> mostListens) {
        this.mostListens = mostListens;
    }

    public HomeBg getHomeBg() {
        return homeBg;
    }

    public void setHomeBg(HomeBg homeBg) {
        this.homeBg = homeBg;
    }
}
