package com.ximalaya.ting.kid.xmplayeradapter.exception;

import androidx.annotation.Keep;

@Keep
public class DataSourceOutdatedException extends Exception {

    public DataSourceOutdatedException(String message) {
        super(message);
    }
}
