package com.ximalaya.mediaprocessor;

public class Utils {

    /**
     * A log line for a failed call: where it failed, its code, and the code's meaning when it is
     * a known Error.
     */
    public static String getErrorStr(int errorCode, String where) {
        Error error = Error.valueOf(errorCode);
        return where + " failed, code " + errorCode + (error != null ? ": " + error.getDetail() : "");
    }
}
