package com.ximalaya.ting.android.shareservice.base;

/**
 * 分享失败信息：错误码与提示文字（2 表示用户取消）。
 */
public class ShareFailMsg {
    private int errorCode;
    private String errorMsg;

    public ShareFailMsg(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
