/*
 * A Response2 built with code 0 and a null payload; its isSuccess check returns false for any
 * response.
 */
package com.ximalaya.ting.android.hybridview.provider;

import api.response.Response2;

public class EmptyResult extends Response2 {
    protected EmptyResult() {
        super(0L, null);
    }

    public static boolean isSuccess(Response2 response2) {
        return false;
    }

}
