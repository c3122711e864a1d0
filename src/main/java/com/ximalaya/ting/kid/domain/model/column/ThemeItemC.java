/*
 * Mutable container for one theme section: a UI type, a column value, and optional banners, albums
 * and textbook recommendations, all filled by setters. Getters return the stored lists as they
 * are, so callers share those lists. Any list left unset stays null, though only getBanner is
 * marked nullable.
 */
package com.ximalaya.ting.kid.domain.model.column;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;

import java.util.List;

public class ThemeItemC {

    /**
     * Constants for uiType; setUiType does not check the value against them.
     */
    public static final int THEME_H = 1;
    public static final int THEME_V = 2;
    private int uiType;
    private int mColumn;
    private List<Banner> banners;
    private List<HomeAlbum> albumList;
    private List<TextBookRecommend> mTextBookRecommendList;

    public List<HomeAlbum> getAlbumList() {
        return albumList;
    }

    @Nullable
    public List<Banner> getBanner() {
        return banners;
    }

    public int getColumn() {
        return mColumn;
    }

    public List<TextBookRecommend> getTextBookRecommendList() {
        return mTextBookRecommendList;
    }

    public int getUiType() {
        return uiType;
    }

    public void setAlbumList(List<HomeAlbum> albumList) {
        this.albumList = albumList;
    }

    public void setBanner(@Nullable List<Banner> banners) {
        this.banners = banners;
    }

    public void setColumn(int column) {
        mColumn = column;
    }

    public void setTextBookRecommendList(List<TextBookRecommend> textBookRecommendList) {
        mTextBookRecommendList = textBookRecommendList;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }
}
