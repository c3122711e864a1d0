package com.ximalaya.ting.kid.domain.model.payment;

/**
 * How an order is paid: Alipay, WeChat Pay, or the account's own coins.
 */
public enum PayMode {
    ALIPAY,
    WECHAT,
    HICOIN
}
