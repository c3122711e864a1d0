/*
 * Holds one page of subscribed albums and a flag marking the final page, both fixed by the
 * constructor. realPageNo is not a constructor argument, so it stays 0 until setRealPageNo assigns
 * it.
 */
package com.ximalaya.ting.kid.domain.model.track;

import com.ximalaya.ting.kid.domain.model.userdata.Subscription;

import java.util.List;

public class SubscribeAlbums {
    private List<Subscription> content;
    private boolean last;
    private int realPageNo;

    public SubscribeAlbums(List<Subscription> content, boolean last) {
        this.content = content;
        this.last = last;
    }

    public List<Subscription> getContent() {
        return content;
    }

    public int getRealPageNo() {
        return realPageNo;
    }

    public boolean isLast() {
        return last;
    }

    public void setRealPageNo(int realPageNo) {
        this.realPageNo = realPageNo;
    }
}
