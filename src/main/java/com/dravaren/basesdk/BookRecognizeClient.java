/*
 * Sends book and card images to the "client_brs" recognition host through one of several
 * RecognizeLoader strategies. recognize lazily fills a map keyed "book" and "card", then reads the
 * card-recognition flag from LoginInfoStore on every call to pick which entry handles the image.
 * cancelAll cancels queued calls and empties the map, so the next recognize re-reads the login
 * settings and builds fresh recognizers.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtloginsdk.login.info.LoginInfoStore;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;
import com.dravaren.vtloginsdk.network.base.HttpEventListener;
import com.dravaren.vtloginsdk.network.interceptor.HeaderInterceptor;
import com.dravaren.vtloginsdk.network.interceptor.TokenInterceptor;
import com.dravaren.vtloginsdk.network.urlswitch.UrlGenerator;
import com.dravaren.vtloginsdk.network.urlswitch.VTUrlManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BookRecognizeClient {
    public OkHttpClient httpClient;
    public Retrofit retrofit;
    public RecognizeApi api;
    /**
     * Holds at most two entries, "book" and "card", and each recognizer is created with this
     * instance's api.
     */
    public Map<String, RecognizeLoader> recognizers = new HashMap<>();

    public BookRecognizeClient() {
        // Connections are limited to HTTP/1.1, and each whole call, retries included, is cut off
        // after 8 seconds, against the 15 seconds used by BaseCloudClient and PayClient.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .callTimeout(8, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new TokenInterceptor())
                .eventListenerFactory(HttpEventListener.FACTORY);
        VTUrlManager.getInstance().with("client_brs",builder);
        httpClient = builder.build();
        retrofit = new Retrofit.Builder().baseUrl(UrlGenerator.getServiceHost("client_brs")).client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(RecognizeApi.class);

    }

    public Observable<BaseEntityT<RecognizeEntity>> recognize(HashMap<String, String> extras, byte[] image, float lat, float lon) {
        // The book recognizer is picked once from the login settings and then cached
        if (!recognizers.containsKey("book")) {
            // Mix is checked before height, so when both flags are set the mix recognizer is used.
            if (LoginInfoStore.isMixImage()) {
                recognizers.put("book", new MixImageRecognizer(api));
            } else if (LoginInfoStore.isHeightImage()) {
                recognizers.put("book", new HeightImageRecognizer(api));
            } else {
                recognizers.put("book", new BookRecognizer(api));
            }
        }

        if (!recognizers.containsKey("card")) {
            recognizers.put("card", new CardRecognizer(api));
        }
        // This flag is read on every call, unlike the cached book choice, so switching it takes
        // effect at once.
        if (LoginInfoStore.isCardRecognize()) {
            return recognizers.get("card").recognize(lat, lon, extras, image);

        } else {
            return recognizers.get("book").recognize(lat, lon, extras, image);
        }
    }

    public void cancelAll() {
        if (httpClient == null) {
            return;
        }
        List<Call> queuedCalls = httpClient.dispatcher().queuedCalls();
        for (Call queuedCall : queuedCalls) {
            queuedCall.cancel();
        }
        // Clearing the map drops the cached book choice, so a changed mix or height setting
        // applies from the next recognize.
        if (recognizers != null && recognizers.size() > 0) {
            recognizers.clear();
        }
    }


}
