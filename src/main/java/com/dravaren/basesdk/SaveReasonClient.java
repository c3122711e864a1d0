/*
 * Saves a reason for an ISBN on the "cloud" host through BookSaveApi. The constructor builds an
 * OkHttpClient with header and token interceptors, the shared event listener factory and an
 * 8-second call timeout, then creates the Retrofit proxy. saveBookReason fills a request body and
 * passes the Observable through the inherited observe.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.service.basecloud.entity.BookSaveReasonEntity;
import com.dravaren.basesdk.service.basecloud.impl.body.BookSaveReasonBody;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;
import com.dravaren.vtloginsdk.network.base.HttpEventListener;
import com.dravaren.vtloginsdk.network.base.ObjectLoader;
import com.dravaren.vtloginsdk.network.interceptor.HeaderInterceptor;
import com.dravaren.vtloginsdk.network.interceptor.TokenInterceptor;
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

public class SaveReasonClient extends ObjectLoader {
    public static final String TAG = BookRecognizeClient.class.getSimpleName();

    public OkHttpClient httpClient;
    public Retrofit retrofit;
    public BookSaveApi api;

    public SaveReasonClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .callTimeout(8, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new TokenInterceptor())
                .eventListenerFactory(HttpEventListener.FACTORY);
        // Uses the "cloud" key, unlike the "client" key of BaseCloudClient and PayClient, and gets
        // the builder before build() so its settings apply.
        VTUrlManager.getInstance().with("cloud",builder);
        httpClient = builder.build();
        retrofit = new Retrofit.Builder().baseUrl(UrlGenerator.getServiceHost("cloud")).client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(BookSaveApi.class);
    }

    public Observable<BaseEntityT<BookSaveReasonEntity>> saveBookReason(String token, String isbn, String reason) {
        // The token argument is stored as openId in the body, alongside isbn and reason.
        BookSaveReasonBody body = new BookSaveReasonBody();
        body.setOpenId(token);
        body.setIsbn(isbn);
        body.setReason(reason);
        return observe(api.saveBookReason(body));
    }

    /**
     * Cancels only queued calls on this client, so requests on the recognition and base cloud
     * clients are unaffected.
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
