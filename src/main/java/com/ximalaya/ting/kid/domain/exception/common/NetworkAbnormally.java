/*
 * Exception built either empty or wrapping a causing Throwable that is handed to ApiException2.
 */
package com.ximalaya.ting.kid.domain.exception.common;

import androidx.annotation.Keep;

import app.error.ApiException2;

/**
 * 网络不稳定,没有网络
 */
@Keep
public class NetworkAbnormally extends ApiException2 {

    public NetworkAbnormally() {

    }

    public NetworkAbnormally(Throwable t) {
        super(t);
    }
}
