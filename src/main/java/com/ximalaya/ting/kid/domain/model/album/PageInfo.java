package com.ximalaya.ting.kid.domain.model.album;

/**
 * One page of an album's track list: its 1-based number and the 1-based range of tracks on it.
 */
public class PageInfo {

    public int page;
    private int start;
    private int end;

    public void setPage(int page) {
        this.page = page;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /**
     * The range as shown on a page tag, e.g. "1~20".
     */
    public String getPageInfo() {
        return start + "~" + end;
    }
}
