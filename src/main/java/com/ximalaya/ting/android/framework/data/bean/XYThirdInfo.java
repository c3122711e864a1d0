package com.ximalaya.ting.android.framework.data.bean;

import java.util.List;

/**
 * The third-party binding of a device: its devices with the children bound under each.
 */
public class XYThirdInfo {
    private List<ThirdInfoListItem> list;

    public List<ThirdInfoListItem> getList() {
        return list;
    }
}
