package com.ximalaya.ting.android.pay.alipay;

/**
 * An Alipay payment: the signed order string the server prepared.
 */
public class AliPayRequest {
    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
