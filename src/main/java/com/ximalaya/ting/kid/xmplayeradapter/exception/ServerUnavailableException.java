package com.ximalaya.ting.kid.xmplayeradapter.exception;

import androidx.annotation.Keep;

@Keep
public class ServerUnavailableException extends Exception {

    /**
     * Set when the failure came from the player's data source rather than from a request.
     */
    public boolean isPlayerDataError;

    public ServerUnavailableException(String message) {
        super(message);
    }
}
