package com.ximalaya.ting.kid.xmplayeradapter.exception;

import androidx.annotation.Keep;

@Keep
public class NetworkAbnormallyException extends Exception {

    public NetworkAbnormallyException(String message) {
        super(message);
    }
}
