/*
 * Registers the device with the push SDKs and reports its push registration ids to a bind endpoint
 * over HTTP. setInitConfig must run first: init, bindApp, requestBind and bindManufacturerToken
 * all return early while the config is null. init checks permissions, sets the static initialized
 * flag, then registers the SDKs on a worker thread. bindApp fans out to requestBind, which caches
 * each reg id so onAccountChanged can replay the binds for a new account. Every bind is posted
 * asynchronously through one lazily created OkHttpClient, with headers from requestDecorator, and
 * its outcome is only logged.
 */
package com.ximalaya.ting.android.xmpushservice;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.xiaomi.assemble.control.COSPushConfig;
import com.xiaomi.assemble.control.HmsPushConfig;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.PushConfiguration;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.loginservice.account.IAccountService;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmpushservice.getui.GeTuiGuardIgnoreDauActivity;
import com.ximalaya.ting.android.xmpushservice.getui.XmGetuiLocalBroadCastReceiver;
import com.ximalaya.ting.android.xmpushservice.model.PushStat;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

import app.lifecycle.AppUtils;
import app.log3.LogManager;
import pushsign.SignatureUtil2;
import pushsign.UrlBuilder;

import push.PushConfig;
import push.PushConstants;
import push.PushErrorCode;
import push.PushErrorListener;
import push.PushCallback;
import push.PushMessageHandler;
import push.PushPlatform;
import push.PushStatFilter;
import push.PushUtils;
import push.RequestHeaderProvider;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Main xmpush entry, responsible for push service initialization and token binding
 */
public class XmPushManager {

    /**
     * Null until setInitConfig runs; the worker runnable in init and the bind paths all read it. A
     * null value makes each of them bail out.
     */
    public volatile PushConfig initConfig;

    /**
     * Static, so once init passes its checks it stays true for the process; a second init call
     * only logs INIT_FAIL and returns.
     */
    public static volatile boolean initialized;

    public List<PushErrorListener> listeners;

    /**
     * Last values cached by requestBind. onAccountChanged replays binds from them. Only the non-1
     * provider path updates the brand and token.
     */
    public volatile String xiaomiRegId, thirdSdkBrand, thirdSdkToken, getuiRegId;

    public static Gson gson;

    /**
     * Lazily creates the shared Gson that serializes the manufacturer-bind body.
     */
    public static Gson getGson() {
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    /**
     * Checks the config and deviceId and reports the reason through errCalllback. Provider 2 sends
     * two requests with the same regId, first as provider 0 and then as 1; any other value is
     * passed straight to requestBind.
     */
    public void bindApp(int pushProvider, Context context, String regId,
                        String thirdSdkBrand, String thirdSdkToken,
                        ErrorCallback<Boolean> errCalllback) {
        PushConfig config = initConfig;
        if (config == null) {
            if (errCalllback != null) {
                errCalllback.onError("mInitConfig = null");
            }
            return;
        }
        if (TextUtils.isEmpty(config.deviceId)) {
            LogManager.getLogger("xmpushservice").debug("XmPushManager", "bindApp deviceToken == null");
            if (errCalllback != null) {
                errCalllback.onError("deviceToken == null");
            }
            return;
        }

        LogManager.getLogger("xmpushservice").debug("XmPushManager", "XmPushservice bindApp thirdSdkBrand : " + thirdSdkBrand + ", thirdSdkToken : " + thirdSdkToken);

        OkHttpClient httpClient = getHttpClient();
        if (pushProvider == 2) {
            requestBind(0, context, httpClient, regId, thirdSdkBrand, thirdSdkToken, errCalllback);
            requestBind(1, context, httpClient, regId, thirdSdkBrand, thirdSdkToken, errCalllback);
        } else {
            requestBind(pushProvider, context, httpClient, regId, thirdSdkBrand, thirdSdkToken, errCalllback);
        }
    }


    /**
     * Only onError is called here, with a plain text reason such as "mInitConfig = null".
     */
    public interface ErrorCallback<T> {
        void onError(String message);
    }

    /**
     * The JVM creates instance the first time getInstance touches this holder class.
     */
    public static final class SingletonHolder {
        public static final XmPushManager instance = new XmPushManager();
    }

    public static XmPushManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 厂商 token 绑定
     */
    public void bindManufacturerToken(Context context, PushPlatform pushPlatform, String manufactureToken) {
        OkHttpClient httpClient = getHttpClient();
        if (initConfig == null)
            return;

        // A null or empty manufacturer token sends no request.
        if (TextUtils.isEmpty(manufactureToken)) {
            return;
        }

        // deviceId is left out when the config has none. manufacturerProvider is the platform code
        // as a decimal string, e.g. code 3 becomes "3".
        Map<String, String> map = new ArrayMap<>();
        if (initConfig.deviceId != null)
            map.put("deviceId", initConfig.deviceId);

        try {
            String bundleId = context.getPackageName();
            map.put("bundleId", bundleId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        map.put("manufacturerProvider", pushPlatform.getCode() + "");
        map.put("manufacturerToken", manufactureToken);
        // Sent as a JSON body, unlike requestBind, which posts form fields.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getGson().toJson(map));
        // The server type picks the URL; with no config getServerType falls back to 1.
        String bindUrl = UrlBuilder.getManufactureBindUrl(getServerType());

        Request.Builder builder = new Request.Builder();
        if (requestDecorator != null) {
            requestDecorator.addHeader(builder, bindUrl);
        }

        Request request = builder
                .url(bindUrl)
                .post(requestBody)
                .build();
        // Asynchronous; the caller gets no result and both outcomes are only logged.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errString = e == null ? "bindApp failure" : "bindManufacturerToken failure : " + e.getMessage();
                LogManager.getLogger("xmpushservice").error("XmPushManager", errString);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                String result = responseBody == null ? "response is null" : responseBody.string();
                LogManager.getLogger("xmpushservice").debug("XmPushManager", "bindManufacturerToken response: " + result);
            }
        });
    }

    /**
     * With no decorator it returns an empty string; otherwise it signs params together with the
     * decorator's headers.
     */
    public String signParams(Context context, Map<String, String> params) {
        if (requestDecorator != null)
            return SignatureUtil2.sign(context, requestDecorator.getHeaders(), params);
        else
            return "";
    }

    public String getDeviceId() {
        if (initConfig == null)
            return null;
        return initConfig.deviceId;
    }

    public int getServerType() {
        if (initConfig != null)
            return initConfig.serverType;

        return 1;
    }

    @Nullable
    public PushCallback getPushCallback() {
        // Always returns null.
        return null;
    }

    public RequestHeaderProvider getParamsSupplier() {
        return requestDecorator;
    }

    @Nullable
    public PushMessageHandler getMessageHandler() {
        return messageHandler;
    }


    public void log(String tag, String key, String info) {
        XmLogger.log(tag, key, info);
    }

    public PushStatFilter getStateUploader() {
        return stateUploader;
    }

    public PushMessageHandler messageHandler;

    public PushStatFilter stateUploader;

    public RequestHeaderProvider requestDecorator;

    public IPushGuardListener guardListener;

    public OkHttpClient httpClient;

    /**
     * Used when init was given no client, or before init has run.
     */
    public OkHttpClient getHttpClient() {
        if (httpClient == null)
            httpClient = new OkHttpClient();

        return httpClient;
    }


    /**
     * @desc 初始化推送服务
     */
    public void init(final Context context, final OkHttpClient httpClient, final boolean restrictSilent) {
        // A repeated call is logged as INIT_FAIL and changes nothing.
        if (isInited()) {
            LogManager.getLogger("xmpushservice").debug("XmPushManager","XmPushservice had inited");
            PushErrorCode.INIT_FAIL.logEvent("XmPushManager","XmPushservice had inited");
            return;
        }
        
        LogManager.getLogger("xmpushservice").debug("XmPushManager", "XmPushservice start init");

        // Returns before initialized is set, so init can be called again once a config exists.
        if (initConfig == null)
            return;

        // A null argument keeps any client already held.
        if (httpClient != null) {
            this.httpClient = httpClient;
        }

        // Repeats setInitConfig's static SDK settings so they match the current config when
        // registration starts.
        if (!TextUtils.isEmpty(initConfig.hmsAppId))
            HmsPushConfig.HMS_APP_ID = initConfig.hmsAppId;

        COSPushConfig.COS_APP_KEY = initConfig.cosAppKey;
        COSPushConfig.COS_APP_SECRET = initConfig.cosAppSecret;

        // When the permission is missing it returns before initialized is set, so a later init can
        // retry after the permission is granted.
        if (initConfig.checkPhonePermission) {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                LogManager.getLogger("xmpushservice").error("XmPushManager", "XmPushservice permission invalid");
                return;
            }
        }

        // Set before the asynchronous registration, so isInited reports true even if the worker
        // steps fail later.
        initialized = true;

        if (initConfig.stateUploader == null)
            stateUploader = new DefaultPushStateUploader(context);

        if (initConfig.paramsSupplier == null)
            requestDecorator = new DefaultPushParamsSupplier(context);

        // SDK registration runs off the caller's thread; init returns before it finishes.
        AppUtils.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                PushStat.init(context);

                // Checked again because the config may be cleared between scheduling and running
                // this task.
                if (initConfig == null) {
                    PushErrorCode.INIT_FAIL.logEvent("XmPushManager","XmPushservice register mInitConfig == null");
                    LogManager.getLogger("xmpushservice").error("XmPushManager", "XmPushservice register mInitConfig == null");
                    return;
                }

                PushUtils.registerVivoReceiver(context);

                // Through the MiPush configuration, registration also opens the HMS, COS and FTOS
                // channels.
                PushConfiguration miPushConfiguration = new PushConfiguration.PushConfigurationBuilder()
                        .openHmsPush(true)
                        .openCOSPush(true)
                        .openFTOSPush(true)
                        .build();
                // The numeric miAppId is passed as its decimal string.
                MiPushClient.registerPush(context.getApplicationContext(), String.valueOf(initConfig.miAppId), initConfig.miAppKey, miPushConfiguration);

                if (initConfig.enableGetui) {
                    IntentFilter filter = new IntentFilter(PushConstants.getuiServiceName);
                    // The receiver is registered with a permission named by package name plus
                    // PushConstants.sendPermission, so only senders holding that permission reach
                    // it.
                    context.registerReceiver(new XmGetuiLocalBroadCastReceiver(), filter, context.getPackageName() + PushConstants.sendPermission, null);
                    // The guard activity is registered before the Getui SDK is initialized.
                    registerGuardActivity(context);
                    PushManager.getInstance().initialize(context);

                    if (restrictSilent)
                        PushManager.getInstance().setSilentTime(context, 23, 8);
                }

                if (restrictSilent)
                    setAcceptTime(context, 7, 0, 23, 0, null);
            }
        });
    }

    public final void registerGuardActivity(Context context) {
        // Calls the non-public registerPushActivity(Context, Class) on the Getui singleton by
        // reflection. Any failure, including a missing method, is caught and printed, so init
        // carries on.
        try {
            Method registerPushActivity = PushManager.class.getDeclaredMethod("registerPushActivity", new Class[]{Context.class, Class.class});
            registerPushActivity.setAccessible(true);
            registerPushActivity.invoke(PushManager.getInstance(), new Object[]{context, GeTuiGuardIgnoreDauActivity.class});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 报错信息统一处理
     */
    public void notifyError(PushErrorCode pushError, String errorMsg) {
        // With no listener list nothing happens, not even the xmlog upload.
        if (listeners == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The log entry always has retCode, and errorMsg only when it is non-null; listeners
        // receive the raw message, null included.
        map.put("retCode", pushError.getCode());
        if (errorMsg != null) {
            map.put("errorMsg", errorMsg);
        }
        //推送错误信息xmlog上报
        XmLogger.log(XmLogger.Builder.buildLog("push", "errormsg").putObject(map));
        for (PushErrorListener errorListener : listeners) {
            if (errorListener != null) {
                errorListener.handleError(pushError, errorMsg);
            }
        }
    }

    public void setInitConfig(Context context, PushConfig config) {
        // Null clears the config but keeps the previous uploader and decorator.
        initConfig = config;

        if (initConfig == null)
            return;

        if (!TextUtils.isEmpty(initConfig.hmsAppId))
            HmsPushConfig.HMS_APP_ID = initConfig.hmsAppId;

        COSPushConfig.COS_APP_KEY = initConfig.cosAppKey;
        COSPushConfig.COS_APP_SECRET = initConfig.cosAppSecret;

        // A component supplied by the config is used; otherwise a default is built from context.
        if (initConfig.stateUploader != null)
            stateUploader = initConfig.stateUploader;
        else
            stateUploader = new DefaultPushStateUploader(context);

        if (initConfig.paramsSupplier != null)
            requestDecorator = initConfig.paramsSupplier;
        else
            requestDecorator = new DefaultPushParamsSupplier(context);
    }

    public PushConfig getInitConfig() {
        return initConfig;
    }

    public IPushGuardListener getGuardListener() {
        return guardListener;
    }

    public void onAccountChanged(Context context, IAccountService account) {
        if (initConfig == null)
            return;

        // Stores the new account, then rebinds each provider that has a cached reg id so the
        // server gets the new uid. Callbacks are null, so failures are only logged.
        initConfig.accountService = account;
        if (!TextUtils.isEmpty(xiaomiRegId))
            bindApp(0, context, xiaomiRegId, thirdSdkBrand, thirdSdkToken, null);

        if (!TextUtils.isEmpty(getuiRegId))
            bindApp(1, context, getuiRegId, thirdSdkBrand, thirdSdkToken, null);
    }

    public boolean isInited() {
        return initialized;
    }

    public void setMessageHandler(PushMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setAcceptTime(@NonNull Context context, int startHour, int startMin, int endHour, int endMin, String remark) {
        // Passes hours and minutes to MiPush, using the application context.
        MiPushClient.setAcceptTime(context.getApplicationContext(), startHour, startMin, endHour, endMin, remark);
    }

    public void setGuardListener(IPushGuardListener listener) {
        guardListener = listener;
    }

    public XmPushManager() {
    }

    public void requestBind(int pushProvider, Context context, OkHttpClient httpClient, String regId,
                            String thirdSdkBrand, String thirdSdkToken, ErrorCallback<Boolean> callback) {
        if (initConfig == null) {
            if (callback != null) {
                callback.onError("mInitConfig = null");
            }
            return;
        }

        Map<String, String> map = new ArrayMap<>();
        // Provider 1 caches only getuiRegId. Every other value counts as the xiaomi provider and
        // also caches the brand and token.
        if (pushProvider == 1) {
            getuiRegId = regId;
            map.put("pushProvider", "getuiNew");
        } else {
            this.thirdSdkBrand = thirdSdkBrand;
            this.thirdSdkToken = thirdSdkToken;
            xiaomiRegId = regId;
            map.put("pushProvider", "xiaomi");
        }

        // A null regId or channel is stored here but skipped when the form is built below.
        map.put("regId", regId);
        if (initConfig.deviceId != null)
            map.put("deviceId", initConfig.deviceId);
        if (initConfig.version != null)
            map.put("version", initConfig.version);

        try {
            String bundleId = context.getPackageName();
            map.put("bundleId", bundleId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        map.put("manufacturer", BaseDeviceUtil.getManufacturer());
        map.put("channel", initConfig.channel);

        // Checked on every bind and sent as "true" or "false".
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        boolean hasPermission = (result == PackageManager.PERMISSION_GRANTED);
        map.put("hasPhonePermission", String.valueOf(hasPermission));
        map.put("isOpenPush", String.valueOf(initConfig.openPush));

        // 手机类型
        map.put("deviceType", "2");

        // 传递参考推送服务提供商及其 token
        if (!TextUtils.isEmpty(thirdSdkBrand) && !TextUtils.isEmpty(thirdSdkToken)) {
            map.put("refPushProvider", thirdSdkBrand);
            map.put("refToken", thirdSdkToken);
        }

        // uid is sent only when positive, so 0 or a negative id leaves the field out.
        if (initConfig.accountService != null) {
            long uid = initConfig.accountService.getUseId();
            if (uid > 0)
                map.put("uid", String.valueOf(uid));
        }

        // The signature covers only the fields added so far. hmsVersion, hmsAvailable and
        // streamVolume are added after it, so it does not cover them. An empty signature is left
        // out.
        String signature = EncryptUtil.getInstance(context).buildSignature(context, map);
        if (!TextUtils.isEmpty(signature)) {
            map.put("signature", signature);
        }

        if (PushUtils.isHuaweiDevice()) {
            int hmsVersionCode = PushUtils.getHuaweiVersionCode(context);
            map.put("hmsVersion", String.valueOf(hmsVersionCode));
            // Version code 30000100 or above counts as available; e.g. 30000099 gives "false".
            map.put("hmsAvailable", hmsVersionCode >= 30000100 ? "true" : "false");
            LogManager.getLogger("xmpushservice").debug("miPush", "hmsVersionCode: " + hmsVersionCode);
        }
        map.put("streamVolume", PushUtils.getRingerStatus(context));

        FormBody.Builder builder = new FormBody.Builder();
        // Entries with null values are skipped instead of being added to the form.
        for (Map.Entry<String, String> entry: map.entrySet()) {
            if (entry.getValue() == null)
                continue;

            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        // Both providers post to the same URL; the pushProvider field tells them apart.
        String bindUrl = UrlBuilder.getXiaomiBindUrl(getServerType());
        Request.Builder builder2 = new Request.Builder();
        if (requestDecorator != null) {
            requestDecorator.addHeader(builder2, bindUrl);
        }

        LogManager.getLogger("xmpushservice").debug("XmPushManager", "requestBindApp regId = " + regId + "\n"
                + "hasPhonePermission = " + hasPermission + "\n"
                + "deviceId = " + initConfig.deviceId + "\n"
                + "pushProvider = " + (pushProvider == 0 ? "xiaomi" : "getuiNew"));

        Request request = builder2
                .url(bindUrl)
                .post(formBody)
                .build();
        // The callback argument is not used from here on; failures surface only as PushErrorCode
        // events and logs.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String errString = e == null ? "bindApp failure" : "bindApp failure : " + e.getMessage();

                // Provider 1 reports the Getui bind error code; every other value reports the
                // xiaomi one.
                if (pushProvider == 1) {
                    PushErrorCode.BIND_GETUI_APP_FAIL.logEvent("XmPushManager", errString);
                } else {
                    PushErrorCode.BIND_XIAOMI_APP_FAIL.logEvent("XmPushManager", errString);
                }

                LogManager.getLogger("xmpushservice").error("XmPushManager", errString);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                String result = responseBody == null ? "response is null" : responseBody.string();
                // Success only when the body exactly equals {"msg":"0","ret":0}. Any other text,
                // including reordered keys or extra whitespace, is logged as a bind failure.
                if (TextUtils.isEmpty(result) || !result.equals("{\"msg\":\"0\",\"ret\":0}")) {
                    if (pushProvider == 1) {
                        PushErrorCode.BIND_GETUI_APP_FAIL.logEvent("XmPushManager", "response " + result);
                    } else {
                        PushErrorCode.BIND_XIAOMI_APP_FAIL.logEvent("XmPushManager", "response " + result);
                    }
                }
                LogManager.getLogger("xmpushservice").debug("XmPushManager", "bindApp response: " + result);
            }
        });
    }
}
