/*
 * Declares the Retrofit endpoints of the payment and licence service that PayClient calls, with
 * paths relative to the "client" host set in PayClient. Every argument travels as a URL query
 * parameter, none as a body, and eight of the nine methods use POST.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.service.paycloud.entity.ActivationCodeEntity;
import com.dravaren.basesdk.service.paycloud.entity.GoodsInfoEntity;
import com.dravaren.basesdk.service.paycloud.entity.LicenseInfoEntity;
import com.dravaren.basesdk.service.paycloud.entity.PayCodeOrderInfoEntity;
import com.dravaren.basesdk.service.paycloud.entity.PayOrderStatusEntity;
import com.dravaren.basesdk.service.paycloud.entity.PreOrderInfoEntity;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayApi {

    /**
     * goodsId and goodsCount are appended to the URL, for example
     * payment/createOrder?goodsId=7&goodsCount=1.
     */
    @POST("payment/createOrder")
    Observable<BaseEntityT<PreOrderInfoEntity>> createOrder(@Query("goodsId") long goodsId, @Query("goodsCount") int goodsCount);

    @POST("payment/getOrderState")
    Observable<BaseEntityT<PayOrderStatusEntity>> getOrderState(@Query("orderId") String orderNo);

    /**
     * The Java parameter orderNo is sent under the query name orderId, and Retrofit leaves out a
     * query parameter whose value is null.
     */
    @POST("payment/aliCodePay")
    Observable<BaseEntityT<PreOrderInfoEntity>> aliCodePay(@Query("orderId") String orderNo);

    @POST("payment/aliAppPay")
    Observable<BaseEntityT<PreOrderInfoEntity>> aliAppPay(@Query("orderId") String orderNo);

    @POST("payment/wxCodePay")
    Observable<BaseEntityT<PayCodeOrderInfoEntity>> wxCodePay(@Query("orderId") String orderNo);

    @POST("payment/wxAppPay")
    Observable<BaseEntityT<PreOrderInfoEntity>> wxAppPay(@Query("orderId") String orderNo);

    /**
     * This is the only GET endpoint, and it takes no arguments.
     */
    @GET("app/getQrCodeInfo")
    Observable<BaseEntityT<ActivationCodeEntity>> getActivationCode();

    @POST("app/getAppLicenseInfo")
    Observable<BaseEntityT<LicenseInfoEntity>> getLicenseInfo();

    @POST("app/getQrCodeGoodsInfo")
    Observable<BaseEntityT<GoodsInfoEntity>> getGoodsInfo();

}
