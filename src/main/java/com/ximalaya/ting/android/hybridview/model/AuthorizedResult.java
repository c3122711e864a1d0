package com.ximalaya.ting.android.hybridview.model;

/**
 * The server's answer to a page asking for JS APIs: ret 0 means they are granted, otherwise msg
 * says why not.
 */
public class AuthorizedResult {
    public int ret;
    public String msg;

    public AuthorizedResult(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }
}
