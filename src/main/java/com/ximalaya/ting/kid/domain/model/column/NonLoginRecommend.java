package com.ximalaya.ting.kid.domain.model.column;

import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;

import java.util.List;

/**
 * The home-page block shown to users who have not logged in: recommended albums and, when the
 * server sends one, the sign-in welfare card.
 */
public class NonLoginRecommend {

    private boolean hasMore;
    private List<HomeAlbum> albumList;
    private WelfareCardSignActivity welfareCardSignActivity;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<HomeAlbum> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<HomeAlbum> albumList) {
        this.albumList = albumList;
    }

    public WelfareCardSignActivity getWelfareCardSignActivity() {
        return welfareCardSignActivity;
    }

    public void setWelfareCardSignActivity(WelfareCardSignActivity welfareCardSignActivity) {
        this.welfareCardSignActivity = welfareCardSignActivity;
    }
}
