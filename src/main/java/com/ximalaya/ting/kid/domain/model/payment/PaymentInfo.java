package com.ximalaya.ting.kid.domain.model.payment;

/**
 * description: 订单支付信息
 */
public interface PaymentInfo {


    /**
     * @return 产品名称
     */
    String getProductName();

    /**
     * @return 价格
     */
    float getPrice();

    /**
     * @return VIP价格
     */
    float getVipPrice();
}
