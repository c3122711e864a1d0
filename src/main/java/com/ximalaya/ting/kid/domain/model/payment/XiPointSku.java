/*
 * Immutable purchasable package: an item id, the amount of XiPoint it grants and its price as an
 * int.
 */
package com.ximalaya.ting.kid.domain.model.payment;

/**
 * 喜点 SKU
 */
public class XiPointSku {

    public final long itemId;
    public final int xiPoint;
    public final int price;

    public XiPointSku(long itemId, int xiPoint, int price) {
        this.itemId = itemId;
        this.xiPoint = xiPoint;
        this.price = price;
    }
}
