/*
 * Builds the XiPointSku list from a SKU response. Each common SKU keeps its item id, recharge
 * amount and price. A custom SKU, if present, is appended last with -1 for both amount and price.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.payment;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.payment.XiPointSku;

import java.util.ArrayList;
import java.util.List;

public class XiPointSkusWrapper extends BaseWrapper<XiPointSkusWrapper.Data> implements Convertible<List<XiPointSku>> {
    @Override
    public List<XiPointSku> convert() {
        List<XiPointSku> list = new ArrayList<>();
        // A null common list or custom entry is skipped, so a response with neither gives an empty
        // list.
        if (data.common != null) {
            for (NormalSku normalSku : data.common) {
                list.add(new XiPointSku(normalSku.itemId, normalSku.virtualRechargeAmount, normalSku.price));
            }
        }
        if (data.custom != null) {
            // Only the item id is copied here, and the -1 values keep this entry apart from every
            // common SKU.
            list.add(new XiPointSku(data.custom.itemId, -1, -1));
        }
        return list;
    }

    public static class Data{
        List<NormalSku> common;
        CustomSku custom;
    }

    public static class NormalSku{
        public long itemId;
        public int virtualRechargeAmount;
        public int price;

        private NormalSku() {}
    }

    public static class CustomSku{
        public long itemId;

        private CustomSku() {}
    }
}
