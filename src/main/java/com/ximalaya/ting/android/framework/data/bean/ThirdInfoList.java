package com.ximalaya.ting.android.framework.data.bean;

import java.util.List;

/**
 * The devices of a third-party account, as the server lists them.
 */
public class ThirdInfoList {
    private List<ThirdInfoListItem> data;

    public List<ThirdInfoListItem> getData() {
        return data;
    }
}
