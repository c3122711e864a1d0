/*
 * Holds one recommendation section keyed by its type string, with one field for each of five
 * kinds: banner list, theme, home partition list, listen list and most-listened entries. Nothing
 * checks that the filled field matches type. It has no home background kind and keeps partitions
 * as a plain list.
 */
package com.ximalaya.ting.kid.domain.model.column;

import java.util.List;

public class RecommendItem {

    //推荐区域类型，可能值为bigPic:轮播图 theme:专辑主题  homePartition:场景分区  tingList: 待听  mostListen:排行榜
    public static final String BANNER = "bigPic";
    public static final String THEME = "theme";
    public static final String HOME_PARTITION = "homePartition";
    public static final String TING_LIST = "tingList";
    public static final String MOST_LISTENER = "mostListen";

    /**
     * Expected to be one of the five constants above. Any other string is stored without
     * complaint.
     */
    private String type;
    private List<Banner> bigPicList;
    private ThemeItem theme;
    /**
     * A bare list of HomePartition with no per-row display count beside it, unlike the Partition
     * held by RecommendBItem.
     */
    private List<HomePartition> homePartitionList;
    private TingList tingList;
    private List<FrequentlyPlaying> mostListens;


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

    public List<HomePartition> getHomePartitionList() {
        return homePartitionList;
    }

    public void setHomePartitionList(List<HomePartition> homePartitionList) {
        this.homePartitionList = homePartitionList;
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

}
