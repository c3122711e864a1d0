// Stand-in for the Huawei HMS push SDK (com.huawei.hms), which no registry serves. There is no
// HMS Core here: no token is ever issued and no message arrives.
package com.huawei.hms.common;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
