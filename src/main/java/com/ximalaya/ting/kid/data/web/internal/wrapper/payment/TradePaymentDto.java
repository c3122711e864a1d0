/*
 * Request body for a trade payment: the payer id, a domain fixed at 1, and a list holding exactly
 * one payment item. The constructor picks the item class from payMode. Value 1 gives a plain
 * PaymentItems, and any other value gives a WxPaymentItems that also carries a JSON context.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.payment;

import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradePaymentDto {
    public long payerId;
    public int domain = 1;
    public List<PaymentItems> paymentItems;

    public TradePaymentDto(long payerId, int payMode) {
        this.payerId = payerId;
        this.paymentItems = new ArrayList<>();
        if (payMode == 1) {
            paymentItems.add(new PaymentItems(payMode));
        } else {
            paymentItems.add(new WxPaymentItems(payMode));
        }
    }

    public static class PaymentItems {
        public int channelTypeId;

        public PaymentItems(int channelTypeId) {
            this.channelTypeId = channelTypeId;
        }
    }

    public static class WxPaymentItems extends PaymentItems {
        /**
         * The constructor always replaces this initial value with JSON built from a map holding ip
         * and merchantId, whose key order HashMap does not fix.
         */
        public String context = "{\"ip\":\"127.0.0.1\"}";

        public WxPaymentItems(int channelTypeId) {
            super(channelTypeId);
            Map<String, Object> map = new HashMap<>();
            map.put("ip", "127.0.0.1");
            map.put("merchantId", 2376752);
            this.context = ApiCallback.GSON.toJson(map);
        }
    }
}
