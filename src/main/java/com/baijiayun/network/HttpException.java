/*
 * Unchecked error carrying a numeric code and message from one of three sources. The code may be
 * chosen by the caller, taken from another exception (code CODE_ERROR_UNKNOWN), or taken from an
 * OkHttp response (its HTTP status and reason).
 */
package com.baijiayun.network;

import okhttp3.Response;

public class HttpException extends RuntimeException {

    public static final int CODE_ERROR_NETWORK_FAILURE = -1;
    public static final int CODE_ERROR_UNKNOWN = -4;
    public static final int CODE_ERROR_DOWNLOAD_FILE = -5;

    /**
     * The named constants are negative, unlike the HTTP statuses stored from a response.
     */
    public int code;
    public String message;

    public Exception originException;
    public Response mResponse;

    public HttpException(int code, String msg) {
        this.code = code;
        this.message = msg;
        this.originException = null;
        this.mResponse = null;
    }

    public HttpException(Exception exception) {
        this.code = CODE_ERROR_UNKNOWN;
        this.message = exception.getMessage();
        this.originException = exception;
        this.mResponse = null;
    }

    public HttpException(Response response){
        this.code = response.code();
        this.message = response.message();
        this.mResponse = response;
        this.originException = null;
    }

    public int getCode() {
        return code;
    }

    /**
     * Overrides Throwable's message, which stays null because no constructor passes msg to the
     * superclass.
     */
    public String getMessage() {
        return message;
    }

    public Exception getOriginException() {
        return originException;
    }

    public Response getResponse() {
        return mResponse;
    }
}
