/*
 * Runtime exception that pairs an integer error code with a message;
 * LPError.getNewError(Throwable) recognizes it and copies its code and message. The one-argument
 * constructor stores "" as the message.
 */
package com.baijiayun.livebase.context;

public class LPException extends RuntimeException {
    private int errorCode;

    public LPException(int errorCode) {
        this(errorCode, "");
    }

    public LPException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * For code -7 and message "x" the result is "[errorCode : -7]\t[msg: x]". The text is read
     * through getLocalizedMessage.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[errorCode : ").append(errorCode).append("]\t");
        sb.append("[msg: ").append(getLocalizedMessage()).append("]");
        return sb.toString();
    }
}
