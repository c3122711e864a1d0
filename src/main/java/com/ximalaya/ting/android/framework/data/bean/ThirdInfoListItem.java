package com.ximalaya.ting.android.framework.data.bean;

import java.util.List;

/**
 * A device of a third-party account and the children bound under it.
 */
public class ThirdInfoListItem {
    private String deviceId;
    private List<Sub> sub;

    public String getDeviceId() {
        return deviceId;
    }

    public List<Sub> getSub() {
        return sub;
    }
}
