package com.ximalaya.ting.kid.domain.model.column;

import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;

import java.util.List;

/**
 * The feed block at the end of the home page. Its first page of albums comes with the page; the
 * ids below let the loader fetch the next pages.
 */
public class FeedItem {

    private List<HomeAlbum> albumList;
    private int uiType;
    private int column;
    private boolean isLast;
    private int currentPage;
    private int pageSize;
    private int pageId;
    private int viewId;
    private long contentsId;

    public List<HomeAlbum> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<HomeAlbum> albumList) {
        this.albumList = albumList;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public long getContentsId() {
        return contentsId;
    }

    public void setContentsId(long contentsId) {
        this.contentsId = contentsId;
    }
}
