package com.ximalaya.ting.kid.xmplayeradapter.exception;

import androidx.annotation.Keep;

@Keep
public class DataSourceOutdatedException extends Exception {
    /**
     * Set once the playing controller has refreshed the data source after this error.
     */
    private boolean fixed;

    public DataSourceOutdatedException(String message) {
        super(message);
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
