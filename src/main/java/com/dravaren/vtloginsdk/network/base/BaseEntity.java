package com.dravaren.vtloginsdk.network.base;

/**
 * The code and message every server answer carries; code 0 means success.
 */
public class BaseEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
