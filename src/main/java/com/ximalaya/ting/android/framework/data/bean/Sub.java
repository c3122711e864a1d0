package com.ximalaya.ting.android.framework.data.bean;

/**
 * A child bound under a device of a third-party account: its id.
 */
public class Sub {
    private long id;

    public long getId() {
        return id;
    }
}
