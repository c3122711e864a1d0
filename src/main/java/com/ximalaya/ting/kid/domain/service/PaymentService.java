/*
 * Declares payment calls: listing XiPoint SKUs, placing orders for points, albums or products,
 * placing PEP orders, and paging through paid orders. The callback forms return a CancelFlag. The
 * ProductId placeOrder is the only blocking form, and it throws on failure. Two callback
 * placeOrder overloads are marked deprecated.
 */
package com.ximalaya.ting.kid.domain.service;

import com.ximalaya.ting.kid.domain.model.biz.ProductId;
import com.ximalaya.ting.kid.domain.model.paid.PaidAlbums;
import com.ximalaya.ting.kid.domain.model.payment.OrderInfo;
import com.ximalaya.ting.kid.domain.model.payment.PayMode;
import com.ximalaya.ting.kid.domain.model.payment.XiPointSku;

import java.util.List;

/**
 * 支付服务
 */

public interface PaymentService extends TingService {

    /**
     * The SKU list arrives through the callback. The returned CancelFlag can be passed to cancel.
     */
    TingService.CancelFlag getXiPointSkus(TingService.Callback<List<XiPointSku>> callback);

    /**
     * 购买喜点
     */
    @Deprecated
    TingService.CancelFlag placeOrder(XiPointSku sku, int xiPointCount, PayMode payMode, TingService.Callback<OrderInfo> callback);

    /**
     * 通过获取服务端数据来购买喜点
     *
     * @param albumId  喜点对应的专辑id
     * @param payMode  支付方式
     * @param callback 支付结果
     */
    @Deprecated
    TingService.CancelFlag placeOrder(long albumId, PayMode payMode, TingService.Callback<OrderInfo> callback);

    /**
     * 一体化购买专辑
     *
     * @param productId 商品id
     * @param payMode   支付模式
     * @return 订单信息
     */
    OrderInfo placeOrder(ProductId productId, PayMode payMode) throws Throwable;

    /**
     * Same argument shape as the deprecated placeOrder(long, PayMode, Callback), but not marked
     * deprecated.
     */
    TingService.CancelFlag placePepOrder(long albumId, PayMode payMode, TingService.Callback<OrderInfo> callback);

    /**
     * Pages by offset and limit, returning PaidAlbums through the callback.
     */
    TingService.CancelFlag queryPaidOrder(int offset, int limit, TingService.Callback<PaidAlbums> callback);
}
