/*
 * Turns a payment-order response into an OrderInfo made of a PayMode and a pay string. convert
 * picks the mode from which fields of paymentParams are filled. A payInfo string means Alipay. A
 * package field means WeChat. Any other non-null params mean HICOIN with no pay string. Missing
 * params throw. For WeChat the whole params object is serialized to JSON and then wrapped in
 * WxPayModel, which is serialized again.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.payment;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.payment.OrderInfo;
import com.ximalaya.ting.kid.domain.model.payment.PayMode;

public class OrderInfoWrapper extends BaseWrapper<OrderInfoWrapper.Data> implements Convertible<OrderInfo> {

    @Override
    public OrderInfo convert() {
        String payInfo;
        PayMode payMode;
        // The order of checks decides ties: a response carrying both payInfo and package is
        // treated as Alipay, never WeChat.
        if (data.paymentParams != null && data.paymentParams.payInfo != null) {
            payInfo = data.paymentParams.payInfo;
            payMode = PayMode.ALIPAY;
        } else if (data.paymentParams != null && data.paymentParams.pkg != null) {
            // Two serializations happen here, so the result is JSON whose payInfo field holds the
            // params JSON as an escaped string, beside payType 2.
            payInfo = ApiCallback.GSON.toJson(new WxPayModel(ApiCallback.GSON.toJson(data.paymentParams)));
            payMode = PayMode.WECHAT;
        } else if (data.paymentParams != null) {//小币支付
            payInfo = null;
            payMode = PayMode.HICOIN;
        } else{
            // Reached only when paymentParams is null.
            throw new RuntimeException("error pay type!");
        }
        return new OrderInfo(payMode, payInfo);
    }


    public static class Data {
        PaymentParams paymentParams;
    }

    public static class XiPointPayInfo {
        String unifiedOrderNo;

        private XiPointPayInfo() {}
    }

    public static class PaymentParams {
        String payInfo;
        String sign;
        String appid;
        /**
         * Maps the JSON key "package", which cannot be a Java field name.
         */
        @SerializedName("package")
        String pkg;
        String noncestr;
        String partnerid;
        String timestamp;
        String prepayid;
        String payMethod;
        String cashierOrderNo;
        String merchantOrderNo;
        String unifiedOrderNo;
        String amount;

        private PaymentParams() {}
    }

    public static class WxPayModel{
        public String payInfo;
        public int payType;

        public WxPayModel(String payInfo) {
            this.payInfo = payInfo;
            payType = 2;
        }
    }
}
