/*
 * Supplies the common HTTP headers for push-service requests. It reads the push manager's init
 * config, the device token, the app version and the logged-in account. addHeader packs device and
 * user identity into two prefixed, '&'-joined values and sets them on an OkHttp request builder.
 * getHeaders returns a flat map of the same identity fields. isPad is fixed at construction and
 * decides between "androidpad" and "android".
 */
package com.ximalaya.ting.android.xmpushservice;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.loginservice.account.IAccountService;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

import push.PushConfig;
import push.RequestHeaderProvider;

import app.lifecycle.AppUtils;
import app.util5.TabletUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;

public class DefaultPushParamsSupplier implements RequestHeaderProvider {

    public final Context context;
    public final boolean isPad;

    public DefaultPushParamsSupplier(Context context) {
        this.context = context;
        isPad = TabletUtil.isTablet(context);
    }

    /**
     * 通用header
     * @param builder
     * @param url
     */
    @Override
    public Request.Builder addHeader(Request.Builder builder, String url) {
        // A null builder is passed through as null, so callers that reassign the builder must
        // handle that.
        if (builder == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();

        StringBuilder stringBuilder = new StringBuilder();
        // The push manager must already hold an init config; a null config throws at the first
        // field read below.
        PushConfig config = XmPushManager.getInstance().getInitConfig();
        // Device value format is "<platform>&<deviceToken>&<version>", with an empty token's part
        // omitted. Example: a tablet with token "t" and version "1.0" gives "androidpad&t&1.0".
        // With no token and no version it is "android&".
        stringBuilder.append(isPad ? "androidpad" : "android").append("&");
        // deviceToken
        String token = DeviceTokenUtil.getDeviceToken(AppUtils.getApp());
        if(!TextUtils.isEmpty(token)){
            stringBuilder.append(token).append("&");
        }
        String versionName = BaseDeviceUtil.getVersion(context);
        if(!TextUtils.isEmpty(versionName)){
            stringBuilder.append(versionName);
        }
        map.put(config.headerPrefix +"&_device", stringBuilder.toString());
        // Reuses the builder for the token header. It must be cleared, or the device string would
        // be prefixed.
        stringBuilder.setLength(0);
        IAccountService accountService = config.accountService;
        if(accountService != null){
            long uid = accountService.getUseId();
            String token1 = accountService.getUserToken();
            // The token header is "<uid>&<userToken>" only for a positive uid and a non-empty
            // token. Otherwise an empty value is still sent.
            if(uid > 0 && !TextUtils.isEmpty(token1)){
                stringBuilder.append(uid).append("&").append(token1);
            }
        }
        map.put(config.headerPrefix +"&_token", stringBuilder.toString());
        String channel = config.channel;
        if(!TextUtils.isEmpty(channel)){
            map.put("channel", channel);
        }
        map.put("impl", context.getPackageName());
        map.put("osversion", String.valueOf(Build.VERSION.SDK_INT));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if(entry == null){
                continue;
            }
            try {
                // header() replaces any existing value with the same name. OkHttp throws on
                // illegal header characters, and catching per entry lets the remaining headers
                // still be set.
                builder.header(entry.getKey(), entry.getValue());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return builder;
    }

    @Override
    public Map<String, String> getHeaders() {
        // ConcurrentHashMap rejects null values, so a null from the device id or version lookup
        // below would throw here rather than be skipped.
        Map<String, String> header = new ConcurrentHashMap<>();
        PushConfig config = XmPushManager.getInstance().getInitConfig();
        // channel
        String channel = config.channel;
        if(!TextUtils.isEmpty(channel)){
            header.put("channel", channel);
        }
        // uid
        IAccountService accountService = config.accountService;
        if(accountService != null){
            long uid = accountService.getUseId();
            String token = accountService.getUserToken();
            // uid and token are added together or not at all, under the same rule as the token
            // header in addHeader.
            if(uid > 0 && !TextUtils.isEmpty(token)){
                header.put("uid", String.valueOf(uid));
                header.put("token", token);
            }
        }

        header.put("device", isPad ? "androidpad" : "android");
        header.put("deviceId", BaseDeviceUtil.getAndroidId(context));
        header.put("version", BaseDeviceUtil.getVersion(context));
        header.put("impl", context.getPackageName());
        return header;
    }
}
