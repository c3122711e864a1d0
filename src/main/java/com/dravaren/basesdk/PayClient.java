/*
 * Gives RxJava callers access to the payment and licence endpoints of PayApi on the "client" host.
 * The constructor builds an OkHttpClient with the header interceptor but, unlike BaseCloudClient,
 * no cookie jar, then creates the Retrofit proxy. Each public method forwards its argument to one
 * PayApi method and passes the Observable through the inherited observe, and cancelAll works on
 * the same client.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.service.paycloud.entity.ActivationCodeEntity;
import com.dravaren.basesdk.service.paycloud.entity.GoodsInfoEntity;
import com.dravaren.basesdk.service.paycloud.entity.LicenseInfoEntity;
import com.dravaren.basesdk.service.paycloud.entity.PayCodeOrderInfoEntity;
import com.dravaren.basesdk.service.paycloud.entity.PayOrderStatusEntity;
import com.dravaren.basesdk.service.paycloud.entity.PreOrderInfoEntity;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;
import com.dravaren.vtloginsdk.network.base.ObjectLoader;
import com.dravaren.vtloginsdk.network.interceptor.HeaderInterceptor;
import com.dravaren.vtloginsdk.network.urlswitch.UrlGenerator;
import com.dravaren.vtloginsdk.network.urlswitch.VTUrlManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PayClient extends ObjectLoader {
    /**
     * Unlike the other clients' tags, this one is an instance field holding "PayClient".
     */
    public final String TAG = PayClient.class.getSimpleName();

    public Retrofit retrofit;
    public PayApi api;
    public OkHttpClient httpClient;

    public PayClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .callTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .retryOnConnectionFailure(true);

        // The builder must reach VTUrlManager before build() so its settings for "client" apply to
        // httpClient.
        VTUrlManager.getInstance().with("client", builder);
        httpClient = builder.build();
        retrofit = new Retrofit.Builder()
                .baseUrl(UrlGenerator.getServiceHost("client"))
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(PayApi.class);
    }

    public Observable<BaseEntityT<PreOrderInfoEntity>> createOrder(long machineId) {
        // machineId is sent as goodsId and the goods count is fixed at 1, so each order covers one
        // item.
        return observe(api.createOrder(machineId, 1));
    }

    /**
     * The string passed here is sent as the orderId query parameter, as in the other pay methods.
     */
    public Observable<BaseEntityT<PayCodeOrderInfoEntity>> wxCodePay(String token) {
        return observe(api.wxCodePay(token));
    }

    public Observable<BaseEntityT<PreOrderInfoEntity>> aliCodePay(String token) {
        return observe(api.aliCodePay(token));
    }

    public Observable<BaseEntityT<PayOrderStatusEntity>> getOrderState(String orderNo) {
        return observe(api.getOrderState(orderNo));
    }

    public Observable<BaseEntityT<PreOrderInfoEntity>> wxAppPay(String token) {
        return observe(api.wxAppPay(token));
    }

    public Observable<BaseEntityT<PreOrderInfoEntity>> aliAppPay(String token) {
        return observe(api.aliAppPay(token));
    }

    public Observable<BaseEntityT<LicenseInfoEntity>> getLicenseInfo() {
        return observe(api.getLicenseInfo());
    }

    public Observable<BaseEntityT<ActivationCodeEntity>> getActivationCode() {
        return observe(api.getActivationCode());
    }

    public Observable<BaseEntityT<GoodsInfoEntity>> getGoodsInfo() {
        return observe(api.getGoodsInfo());
    }

    /**
     * Cancels only calls waiting in this client's dispatcher queue; running calls continue, and a
     * null httpClient makes it a no-op.
     */
    public void cancelAll() {
        if (httpClient == null) {
            return;
        }
        List<Call> queuedCalls = httpClient.dispatcher().queuedCalls();
        for (Call queuedCall : queuedCalls) {
            queuedCall.cancel();
        }
    }
}
