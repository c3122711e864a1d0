/*
 * Builds request bodies and sends them through the shared HTTP client. It buys albums, tickets and
 * products, recharges points, lists point SKUs and pages through paid orders. The order methods
 * combine three helpers keyed by the same PayMode: putChannelType adds a top-level channel code,
 * buildPlaceTradeOrderDto (or its item variant) describes the trade, and buildMakePaymentDto
 * describes the payment. The account id is read from the account manager at call time and left out
 * when nobody is signed in. Asynchronous calls return a cancelable handle and report through
 * ApiCallback, while the product order posts synchronously and throws on failure.
 */
package com.ximalaya.ting.kid.data.web;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.ximalaya.ting.kid.baseutils.ChannelKeyConfig;
import com.ximalaya.ting.kid.data.web.internal.BaseTingService;
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.data.web.internal.wrapper.PaidAlbumsWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.payment.OrderInfoWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.payment.XiPointSkusWrapper;
import com.ximalaya.ting.kid.domain.model.biz.ProductId;
import com.ximalaya.ting.kid.domain.model.paid.PaidAlbums;
import com.ximalaya.ting.kid.domain.model.payment.OrderInfo;
import com.ximalaya.ting.kid.domain.model.payment.PayMode;
import com.ximalaya.ting.kid.domain.model.payment.XiPointSku;
import com.ximalaya.ting.kid.domain.service.PaymentService;
import com.ximalaya.ting.kid.domain.service.TingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.ChannelKeyRegistry;

public class PaymentServiceImpl extends BaseTingService implements PaymentService {

    public ServiceHttpClient httpClient;
    public AccountManager accountManager;

    /**
     * The base class receives the HTTP client's own environment, so the env read later for the
     * client channel and device id belongs to the same client that sends the requests.
     */
    public PaymentServiceImpl(AccountManager accountManager, ServiceHttpClient httpClient, MMKV mmkv) {
        super(httpClient.getEnv(), mmkv);
        this.httpClient = httpClient;
        this.accountManager = accountManager;
    }

    /**
     * Adds channelTypeId with a fixed code per mode: ALIPAY gives 1, WECHAT gives 2 and HICOIN
     * gives 8. Any other mode, or null, leaves the map without the key.
     */
    public final void putChannelType(Map<String, Object> map, PayMode payMode) {
        if (payMode == PayMode.ALIPAY) {
            map.put("channelTypeId", 1);
        } else if (payMode == PayMode.WECHAT) {
            map.put("channelTypeId", 2);
        } else if (payMode == PayMode.HICOIN) {
            map.put("channelTypeId", 8);
        }
    }

    /**
     * Describes how the order is paid with one payMethods entry: a bank-style org code for WECHAT
     * and ALIPAY, or a balance account for HICOIN. subAccount and fundAttribute are added for
     * every mode, so an unmatched mode still yields an entry holding only those two keys. payerId
     * is set only when an account is signed in.
     */
    public final Map<String, Object> buildMakePaymentDto(PayMode payMode) {
        Map<String, Object> dto = new HashMap<>();
        if (accountManager.getAccount() != null) {
            dto.put("payerId", accountManager.getAccount().getId());
        }
        dto.put("domain", 1);
        dto.put("accessChannel", "SDK");
        List<Map<String, Object>> payMethods = new ArrayList<>();
        Map<String, Object> payMethod = new HashMap<>();
        payMethods.add(payMethod);
        if (payMode == PayMode.WECHAT) {
            payMethod.put("payMode", "ONLINE_BANK");
            payMethod.put("orgCode", "WXPAY");
        } else if (payMode == PayMode.ALIPAY) {
            payMethod.put("payMode", "ONLINE_BANK");
            payMethod.put("orgCode", "ALIPAY");
        } else if (payMode == PayMode.HICOIN) {
            payMethod.put("payMode", "BALANCE");
            payMethod.put("accountType", "XICOIN");
        }
        payMethod.put("subAccount", "ANDROID");
        payMethod.put("fundAttribute", "DR");
        dto.put("payMethods", payMethods);
        return dto;
    }

    /**
     * Describes the trade itself. Its context is turned into a JSON string with the shared Gson
     * instance rather than nested as an object, so a mode other than WECHAT with no channel key
     * sends the string {}.
     */
    public final Map<String, Object> buildPlaceTradeOrderDto(PayMode payMode) {
        Map<String, Object> dto = new HashMap<>();
        if (accountManager.getAccount() != null) {
            dto.put("buyerId", accountManager.getAccount().getId());
        }
        dto.put("domain", 1);
        dto.put("tradeTypeId", 1);
        Map<String, Object> context = new HashMap<>();
        if (payMode == PayMode.WECHAT) {
            context.put("ip", "127.0.0.1");
            context.put("merchantId", 2376752);
        }
        // The key is looked up by the client's channel and added only when a config exists and its
        // key is non-empty.
        ChannelKeyConfig config = ChannelKeyRegistry.INSTANCE.getConfig(env.getClientInfo().getChannel());
        if (config != null && !TextUtils.isEmpty(config.getAppKey())) {
            context.put("app_key", config.getAppKey());
        }
        dto.put("context", ApiCallback.GSON.toJson(context));
        return dto;
    }

    /**
     * Adds a single order line to the trade description; for example, item 42 with quantity 1 adds
     * orderItems [{itemId: 42, quantity: 1}].
     */
    public final Map<String, Object> buildPlaceTradeOrderWithItems(PayMode payMode, long itemId, int quantity) {
        Map<String, Object> params = buildPlaceTradeOrderDto(payMode);
        List<Map<String, Object>> orderItems = new ArrayList<>();
        Map<String, Object> orderItem = new HashMap<>();
        orderItem.put("itemId", itemId);
        orderItem.put("quantity", quantity);
        orderItems.add(orderItem);
        params.put("orderItems", orderItems);
        return params;
    }

    /**
     * Sends uid as a query parameter only when signed in, and hands the converted SKU list to the
     * callback.
     */
    @Override
    public TingService.Cancelable getXiPointSkus(TingService.Callback<List<XiPointSku>> callback) {
        Map<String, Object> params = new HashMap<>();
        if (accountManager.getAccount() != null) {
            params.put("uid", accountManager.getAccount().getId());
        }
        return httpClient.getAsyncWithParams(ApiPaths.getXiPointSkusUrl(), params, new ApiCallback<List<XiPointSku>, XiPointSkusWrapper>(callback) {
            @Override
            public void handleWrapper(XiPointSkusWrapper wrapper, TingService.Callback<List<XiPointSku>> callback) {
                callback.onSuccess(wrapper.convert());
            }
        });
    }

    /**
     * Buys an album: the album id goes in contentId, beside the channel code and both DTOs built
     * for the same mode.
     */
    @Override
    public TingService.Cancelable placeOrder(long albumId, PayMode payMode, final TingService.Callback<OrderInfo> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("contentId", albumId);
        putChannelType(map, payMode);
        map.put("placeTradeOrderDto", buildPlaceTradeOrderDto(payMode));
        map.put("makeTradePaymentDto", buildMakePaymentDto(payMode));
        return httpClient.postJsonAsync(ApiPaths.getPlaceOrderUrl(), map, new ApiCallback<OrderInfo, OrderInfoWrapper>(callback) {
            @Override
            public void handleWrapper(OrderInfoWrapper wrapper, TingService.Callback<OrderInfo> callback) {
                OrderInfo orderInfo = wrapper.convert();
                // For HICOIN orders the callback thread sleeps three seconds, ignoring
                // interruption, then tells the account manager the point balance changed. Only
                // after that does the caller's onSuccess run, so it is delayed by those three
                // seconds.
                if (orderInfo.payMode == PayMode.HICOIN) {
                    try {
                        Thread.sleep(1000 * 3L);
                    } catch (InterruptedException e) {
                    }
                    accountManager.notifyXiPointChanged();
                }
                callback.onSuccess(orderInfo);
            }
        });
    }

    /**
     * Uses the same body and HICOIN handling as the album order, but contentId holds the ticket id
     * and the request goes to the ticket order path.
     */
    @Override
    public TingService.Cancelable placePepOrder(long ticketId, PayMode payMode, TingService.Callback<OrderInfo> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("contentId", ticketId);
        putChannelType(map, payMode);
        map.put("placeTradeOrderDto", buildPlaceTradeOrderDto(payMode));
        map.put("makeTradePaymentDto", buildMakePaymentDto(payMode));
        return httpClient.postJsonAsync(ApiPaths.getPlacePepOrderUrl(), map, new ApiCallback<OrderInfo, OrderInfoWrapper>(callback) {
            @Override
            public void handleWrapper(OrderInfoWrapper wrapper, TingService.Callback<OrderInfo> callback) {
                OrderInfo orderInfo = wrapper.convert();
                if (orderInfo.payMode == PayMode.HICOIN) {
                    try {
                        Thread.sleep(1000 * 3L);
                    } catch (InterruptedException e) {
                    }
                    accountManager.notifyXiPointChanged();
                }
                callback.onSuccess(orderInfo);
            }
        });
    }

    @Override
    public TingService.Cancelable queryPaidOrder(int page, int size, TingService.Callback<PaidAlbums> callback) {
        Map<String, Object> params = new HashMap<>();
        // status is sent as a one-element int array and businessType as a fixed code; page and
        // size pass through unchanged.
        int[] statusList = new int[]{2};
        params.put("businessType", 201);
        params.put("status", statusList);
        params.put("pageNo", page);
        params.put("pageSize", size);
        if (accountManager.getAccount() != null) {
            params.put("uid", accountManager.getAccount().getId());
        }
        return httpClient.postJsonAsync(ApiPaths.getPaidOrdersUrl(), params, new ApiCallback<PaidAlbums, PaidAlbumsWrapper>(callback) {
            @Override
            public void handleWrapper(PaidAlbumsWrapper wrapper, TingService.Callback<PaidAlbums> callback) {
                callback.onSuccess(wrapper.convert());
            }
        });
    }

    /**
     * Recharges points rather than buying content. The whole body sits under rechargeDtoV3, no
     * channelTypeId or trade DTOs are sent, and the device id comes from the inherited
     * environment.
     */
    @Override
    public TingService.Cancelable placeOrder(XiPointSku xiPointSku, int quantity, PayMode payMode, TingService.Callback<OrderInfo> callback) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> rechargeDtoV3 = new HashMap<>();
        rechargeDtoV3.put("deviceId", env.getClientInfo().getDeviceId());
        rechargeDtoV3.put("deviceType", 100);
        rechargeDtoV3.put("accessChannel", 3);
        if (accountManager.getAccount() != null) {
            rechargeDtoV3.put("userId", accountManager.getAccount().getId());
        }
        rechargeDtoV3.put("domain", 1);
        rechargeDtoV3.put("itemId", xiPointSku.itemId);
        rechargeDtoV3.put("quantity", quantity);
        // Only ALIPAY maps to 1; every other mode, HICOIN included, maps to 2.
        rechargeDtoV3.put("orgCode", payMode == PayMode.ALIPAY ? 1 : 2);
        rechargeDtoV3.put("accType", 6);
        rechargeDtoV3.put("subAccType", 2);
        rechargeDtoV3.put("clientIp", "127.0.0.1");
        map.put("rechargeDtoV3", rechargeDtoV3);
        return httpClient.postJsonAsync(ApiPaths.getRechargeOrderUrl(), map, new ApiCallback<OrderInfo, OrderInfoWrapper>(callback) {
            @Override
            public void handleWrapper(OrderInfoWrapper wrapper, TingService.Callback<OrderInfo> callback) {
                callback.onSuccess(wrapper.convert());
            }
        });
    }

    /**
     * Blocking variant for products: it uses the item-carrying trade DTO with quantity fixed at 1.
     * Instead of calling back, it throws whatever the post or the conversion throws.
     */
    @Override
    public OrderInfo placeOrder(ProductId productId, PayMode payMode) throws Throwable {
        Map<String, Object> map = new HashMap<>();
        putChannelType(map, payMode);
        map.put("placeTradeOrderDto", buildPlaceTradeOrderWithItems(payMode, productId.getId(), 1));
        map.put("makeTradePaymentDto", buildMakePaymentDto(payMode));

        OrderInfo orderInfo = new ResponseConverter<OrderInfo, OrderInfoWrapper>(httpClient.postSync(ApiPaths.getPlaceProductOrderUrl(), map)) {
            @Override
            public OrderInfo handleWrapper(OrderInfoWrapper wrapper) throws Throwable {
                return wrapper.convert();
            }
        }.convert();

        // Unlike the asynchronous orders, the point-change notice fires here at once, with no
        // wait.
        if (orderInfo.payMode == PayMode.HICOIN) {
            accountManager.notifyXiPointChanged();
        }

        return orderInfo;
    }
}
