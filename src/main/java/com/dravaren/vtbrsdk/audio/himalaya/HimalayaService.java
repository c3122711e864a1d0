/*
 * Fetches audio information for an album and a name from a remote content API, using Retrofit with
 * Gson and RxJava2. The constructor builds one OkHttpClient and one Retrofit proxy that every
 * request shares. getHimalayaAudio signs each request with an MD5 of the credentials serialized as
 * JSON, then passes the decoded payload or the failure code to an optional callback. cancelAll
 * cancels each queued and running call on that shared client.
 */
package com.dravaren.vtbrsdk.audio.himalaya;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;
import com.dravaren.vtloginsdk.network.base.BaseObserver;
import com.dravaren.vtloginsdk.network.base.ObjectLoader;
import com.dravaren.vtloginsdk.utils.MD5Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HimalayaService extends ObjectLoader {

    private static final String TAG = HimalayaService.class.getSimpleName();

    private static final String BASE_URL = "http://api.ximalaya.com/ximalayaos-picture-book/";

    private static final String SN = "YOUR_SN";

    private static final String APP_KEY      = "YOUR_APP_KEY";
    private static final String APP_SECRET   = "YOUR_APP_SECRET";


    private IHimalayaService mHimalayaService;
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;

    public HimalayaService() {
        // The 8-second limit covers the whole call, including any retry after a connection
        // failure.
        mOkHttpClient = new OkHttpClient.Builder()
                .callTimeout(8, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mHimalayaService = mRetrofit.create(IHimalayaService.class);
    }

    public void cancelAll() {
        if (mOkHttpClient == null) {
            return;
        }
        // Cancels every call this client holds, including requests made by other callers of this
        // instance.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    public class HimalayaSig {
        /**
         * Gson uses these field names as the JSON keys that are hashed into the signature, so
         * renaming them changes every signature.
         */
        String appKey;
        String appSecret;
        String deviceId;
        String sn;

        public HimalayaSig(String appKey, String appSecret, String deviceId, String sn) {

            this.appKey    = appKey;
            this.appSecret = appSecret;
            this.deviceId  = deviceId;
            this.sn        = sn;
        }
    }

    // signature is the MD5 of the credentials serialized as JSON
    private String generateSig(String appSecret, String appKey, String sn, String deviceId) {
        // The arguments are passed in the constructor's order; Gson leaves out null fields by
        // default, so a null deviceId drops that key from the hashed JSON.
        HimalayaSig info = new HimalayaSig(appKey, appSecret, deviceId, sn);
        String value = new Gson().toJson(info);
        String sig = MD5Utils.md5Encrypt(value);
        return sig;
    }

    public void getHimalayaAudio(String albumId, String name, String deviceID, @Nullable HimalayaAudioCallback callback) {
        LogUtils.i(TAG, "start");
        // The device ID goes both into the signature and into the query, so the two values must
        // match.
        String sign = generateSig(APP_SECRET, APP_KEY, SN, deviceID);
        observe(mHimalayaService.getHimalayaAudio(albumId, name, deviceID, APP_KEY, SN, sign)).subscribe(new BaseObserver<HimalayaAudioEntity>() {
            @Override
            public void onFailure(int code, String msg) {
                LogUtils.w(TAG, "code:" + msg);
                if (callback != null) {
                    callback.onGetAudioFail(code, msg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<HimalayaAudioEntity> data, long ts) {
                LogUtils.i(TAG, "complete");
                if (callback != null) {
                    // Only the entity from getInfo reaches the callback; the response timestamp is
                    // not passed on.
                    callback.onGetAudioSuccess(data.getInfo());
                }
            }
        });

    }


}
