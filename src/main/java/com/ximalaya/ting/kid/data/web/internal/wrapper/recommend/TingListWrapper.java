/*
 * Copies the type id, title, subtitle and list of TingType into a new TingList. Each convert call
 * makes a fresh object.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.recommend;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.column.TingList;
import com.ximalaya.ting.kid.domain.model.column.TingType;

import java.util.List;

public class TingListWrapper implements Convertible<TingList> {

    private List<TingType> tingListList;
    private String         subTitle;
    private String         title;
    private int            typeId;

    public TingListWrapper() {
    }

    @Override
    public TingList convert() {
        TingList tingList = new TingList();
        tingList.setTypeId(typeId);
        tingList.setTitle(title);
        tingList.setSubTitle(subTitle);
        // The list is passed on as is, with no copy, so a null list stays null.
        tingList.setTingListList(tingListList);
        return tingList;
    }

}
