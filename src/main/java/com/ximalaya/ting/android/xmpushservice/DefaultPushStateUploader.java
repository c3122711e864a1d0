/*
 * Reports push statistics to the push server. shouldRecordStat sends a signed JSON POST to the
 * click URL. shouldUploadStat reports a receipt through the push manager's log channel, a signed
 * GET, or both, depending on uploadType. postJson and getJson build the OkHttp request, add the
 * params supplier's headers, run the call synchronously and parse the body as JSON, returning null
 * on any failure. Both network methods block, so callers must run them off the main thread.
 */
package com.ximalaya.ting.android.xmpushservice;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.xmpushservice.model.PushStat;
import com.ximalaya.ting.android.xmpushservice.model.UploadType;

import push.PushStatFilter;
import push.PushUtils;

import pushsign.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import app.log3.LogManager;

public class DefaultPushStateUploader implements PushStatFilter {
    public static final String TAG = "DefaultPushStateUploader";


    public final Context context;


    /**
     * Chooses the receipt channel. XLOG is the default from the one-argument constructor.
     */
    public UploadType uploadType;

    public DefaultPushStateUploader(Context context) {
        this(context, UploadType.XLOG);
    }

    public DefaultPushStateUploader(Context context, UploadType type) {
        this.context = context;
        uploadType = type;
    }

    @Override
    public boolean shouldRecordStat(PushStat stat) {
            // Optional fields are only added when non-empty, so they also drop out of the
            // signature input.
            Map<String, String> params = new ArrayMap<>();
            params.put("msgId", stat.msgId);
            params.put("provider", stat.provider);
            if (!TextUtils.isEmpty(stat.recSrc)) {
                params.put("recSrc", stat.recSrc);
            }
            if (!TextUtils.isEmpty(stat.recTrack)) {
                params.put("recTrack", stat.recTrack);
            }
            if (!TextUtils.isEmpty(stat.url)) {
                params.put("url", stat.url);
            }
            params.put("createTime", String.valueOf(stat.createTime));
            // The signature is computed over the params collected so far, before "signature"
            // itself is added. postJson adds deviceId after this point.
            String clickSignature = XmPushManager.getInstance().signParams(context, params);
            params.put("signature", clickSignature);
            try{
                JSONObject json = postJson(params);
                // True only when the server answers ret == 0. A null result from postJson throws
                // on optInt, and the catch turns that into false.
                return json.optInt("ret", -1) == 0;
            }catch (Exception e){
                e.printStackTrace();
            }
            return false;
    }

    @Override
    public boolean shouldUploadStat(PushStat pushStat) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("bundleId", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("msgId", pushStat.msgId);
        params.put("provider", pushStat.provider);
        // Null recommendation fields become "" so the serialized params and the query string
        // always carry the keys.
        params.put("recSrc", pushStat.recSrc == null ? "" : pushStat.recSrc);
        params.put("recTrack", pushStat.recTrack == null ? "" : pushStat.recTrack);
        params.put("createTime", String.valueOf(pushStat.createTime));
        // Appending "" turns a null version into the text "null" rather than leaving the value
        // null.
        params.put("versionName", PushUtils.getVersionName(context) + "");
        params.put("versionCode", PushUtils.getVersionCode(context) + "");
        boolean result = true;
        // HTTP-only skips the log, and XLOG-only skips the request. Any other type does both.
        boolean submitxlog = !(uploadType == UploadType.HTTP);
        boolean submithttp = !(uploadType == UploadType.XLOG);
        if (submitxlog) {
            // The logged JSON carries no signature; signing happens only on the HTTP path.
            XmPushManager.getInstance().log("pnsReceive", "xlog_pns_receive", XmPushManager.getGson().toJson(params));
        }
        if (submithttp) {
            String clickSignature = XmPushManager.getInstance().signParams(context, params);
            params.put("signature", clickSignature);
            JSONObject json = getJson(params);
            // A failed request or unparsable body reports false. With only XLOG active, result
            // stays true.
            if(json == null){
                return false;
            }
            int ret = json.optInt("ret", -1);
            result = ret == 0;
        }
        return result;
    }

    public JSONObject postJson(Map<String, String> params) {
        String requestUrl = UrlBuilder.getClickUrl(XmPushManager.getInstance().getServerType());
        // deviceId is added only when the manager has one. The map is changed in place, so the
        // caller's params gain it too.
        if (params != null && XmPushManager.getInstance().getDeviceId() != null) {
            params.put("deviceId", XmPushManager.getInstance().getDeviceId());
        }
        String json = XmPushManager.getGson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request.Builder requestBuilder = new Request.Builder().url(requestUrl).post(body);
        // Without a params supplier the request goes out with no identity headers and only a debug
        // log line.
        if (XmPushManager.getInstance().getParamsSupplier() != null) {
            requestBuilder = XmPushManager.getInstance().getParamsSupplier().addHeader(requestBuilder, requestUrl);
        }else{
            LogManager.getLogger("xmpushservice").debug(TAG, "pushClick: mPushParamsSupplier == null");
        }
        Request request = requestBuilder.build();
        try{
            // execute() blocks the calling thread. A network error, a non-JSON body or a missing
            // body all end in the catch and return null.
            Response response = XmPushManager.getInstance().getHttpClient().newCall(request).execute();
            String temp = response.body().string();
            JSONObject responseJson = new JSONObject(temp);
            return responseJson;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject getJson(Map<String, String> params) {
        String url = UrlBuilder.getReceiveUrl(XmPushManager.getInstance().getServerType());
        // The signed params travel as query parameters on the receive URL.
        url = UrlBuilder.appendParams(url, params);
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if (XmPushManager.getInstance().getParamsSupplier() != null) {
            requestBuilder = XmPushManager.getInstance().getParamsSupplier().addHeader(requestBuilder, url);
        }
        Request request = requestBuilder.build();
        try{
            Response response = XmPushManager.getInstance().getHttpClient().newCall(request).execute();
            String temp = response.body().string();
            JSONObject json = new JSONObject(temp);
            return json;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
