package com.baijiayun.blive.context;

/**
 * Error passed through the live-stream callbacks: a numeric code (local codes are negative) and a
 * message, "" when none was given.
 */
public class BLiveError {
    private final int code;
    private final String message;

    public BLiveError(int code, String message) {
        this.code = code;
        this.message = message == null ? "" : message;
    }

    public static BLiveError getNewError(int code) {
        return new BLiveError(code, "");
    }

    public static BLiveError getNewError(int code, String message) {
        return new BLiveError(code, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BLiveError{code=" + code + ", message='" + message + "'}";
    }
}
