/*
 * Exception built empty, with an integer server cause, or with that cause plus a message, each
 * forwarded to the matching ApiException2 constructor.
 */
package com.ximalaya.ting.kid.domain.exception.common;

import androidx.annotation.Keep;

import app.error.ApiException2;

/**
 * 服务器异常
 */
@Keep
public class ServerError extends ApiException2 {

    public ServerError() {

    }

    public ServerError(int serverCause) {
        super(serverCause);
    }

    public ServerError(int serverCause, String message) {
        super(serverCause, message);
    }
}
