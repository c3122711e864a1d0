/*
 * Result of placing an order: the pay mode and a payment string, both final and set once.
 */
package com.ximalaya.ting.kid.domain.model.payment;

/**
 * 下单后获得的信息，用于发起支付
 */
public class OrderInfo {

    public final PayMode payMode;
    public final String payInfo;

    public OrderInfo(PayMode payMode, String payInfo) {
        this.payMode = payMode;
        this.payInfo = payInfo;
    }
}
