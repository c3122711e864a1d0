package com.ximalaya.ting.kid.xmplayeradapter.exception;

import androidx.annotation.Keep;

@Keep
public class ServerUnavailableException extends Exception {

    public ServerUnavailableException(String message) {
        super(message);
    }
}
