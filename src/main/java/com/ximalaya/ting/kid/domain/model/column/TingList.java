package com.ximalaya.ting.kid.domain.model.column;

import java.util.List;

/**
 * The "to listen" block of the home page: its titles and the kinds of listening it offers.
 */
public class TingList {

    private List<TingType> tingListList;
    private String subTitle;
    private String title;
    private int typeId;

    public List<TingType> getTingListList() {
        return tingListList;
    }

    public void setTingListList(List<TingType> tingListList) {
        this.tingListList = tingListList;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
