package com.ximalaya.ting.android.loginservice.base;

/**
 * 登录失败信息：错误码与提示。
 */
public class LoginFailMsg {
    private int errorCode;
    private String errorMsg;

    public LoginFailMsg() {
    }

    public LoginFailMsg(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
