/*
 * Holds extra album detail data and exposes it through getters and setters with no logic of its
 * own: a blacklist flag, tag lists, test-group info, ranking info, a purchase flag and a banner
 * object. Every field is reached through a getter and setter pair. whetherHasBulletScreen is also
 * public.
 */
package com.ximalaya.ting.kid.domain.model.album;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AlbumBeanExtra implements Serializable {

    private boolean inAlbumBlackList;
    private List<String> abilityTags;
    private List<String> headShowTags;
    private ABTestInfo abtestInfo;
    /**
     * A plain int that the setter stores without any range check.
     */
    private int listOrIntroduction;
    private AlbumDetailRankInfo albumRankInfo;


    /**
     * Public, yet it also has a getter and setter, so it can be changed either way.
     */
    public int whetherHasBulletScreen;
    private AlbumDetailReadRankInfo readRankInfo;
    private boolean isSinglePurchased;
    private YellowBars yellowBarsVO;

    public List<String> getAbilityTags() {
        return abilityTags;
    }

    public void setAbilityTags(List<String> abilityTags) {
        this.abilityTags = abilityTags;
    }

    public List<String> getHeadShowTags() {
        return headShowTags;
    }

    public void setHeadShowTags(List<String> headShowTags) {
        this.headShowTags = headShowTags;
    }

    public ABTestInfo getAbtestInfo() {
        return abtestInfo;
    }

    public void setAbtestInfo(ABTestInfo abtestInfo) {
        this.abtestInfo = abtestInfo;
    }

    public boolean isInAlbumBlackList() {
        return inAlbumBlackList;
    }

    public void setInAlbumBlackList(boolean inAlbumBlackList) {
        this.inAlbumBlackList = inAlbumBlackList;
    }

    public AlbumDetailRankInfo getAlbumRankInfo() {
        return albumRankInfo;
    }

    public void setAlbumRankInfo(AlbumDetailRankInfo albumRankInfo) {
        this.albumRankInfo = albumRankInfo;
    }

    public void setListOrIntroduction(int listOrIntroduction) {
        this.listOrIntroduction = listOrIntroduction;
    }

    public int getListOrIntroduction() {
        return listOrIntroduction;
    }

    public int getWhetherHasBulletScreen() {
        return whetherHasBulletScreen;
    }

    public AlbumDetailReadRankInfo getReadRankInfo() {
        return readRankInfo;
    }

    public void setReadRankInfo(AlbumDetailReadRankInfo readRankInfo) {
        this.readRankInfo = readRankInfo;
    }

    public boolean isSinglePurchased() {
        return isSinglePurchased;
    }

    public void setSinglePurchased(boolean singlePurchased) {
        isSinglePurchased = singlePurchased;
    }

    public YellowBars getYellowBarsVO() {
        return yellowBarsVO;
    }

    public void setYellowBarsVO(YellowBars yellowBarsVO) {
        this.yellowBarsVO = yellowBarsVO;
    }

    public void setWhetherHasBulletScreen(int whetherHasBulletScreen) {
        this.whetherHasBulletScreen = whetherHasBulletScreen;
    }
}
