package com.ximalaya.ting.kid.domain.model.column;

import com.ximalaya.ting.kid.domain.model.album.Album;

import java.util.List;

/**
 * A theme block of the home page: a cover banner and a row of albums.
 */
public class ThemeItem {

    private int themeId;
    private String themeName;
    private int themeType;
    private String bgInvoke;
    private String dataPoint;
    private int offset;
    private int singleRowDisplayNum;
    private int bgType;
    private Banner bigPic;
    private List<Album> albumList;
    private String actionUrl;
    private String actionText;

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public String getBgInvoke() {
        return bgInvoke;
    }

    public void setBgInvoke(String bgInvoke) {
        this.bgInvoke = bgInvoke;
    }

    public String getDataPoint() {
        return dataPoint;
    }

    public void setDataPoint(String dataPoint) {
        this.dataPoint = dataPoint;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getSingleRowDisplayNum() {
        return singleRowDisplayNum;
    }

    public void setSingleRowDisplayNum(int singleRowDisplayNum) {
        this.singleRowDisplayNum = singleRowDisplayNum;
    }

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public Banner getBigPic() {
        return bigPic;
    }

    public void setBigPic(Banner bigPic) {
        this.bigPic = bigPic;
    }

    public List<Album> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<Album> albumList) {
        this.albumList = albumList;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }
}
