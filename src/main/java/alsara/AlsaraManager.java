/*
 * Connects the app to the OstarSDK and answers its callbacks. initAsync keeps setup off the main
 * thread, and initWithPrivacyCheck stops unless privacy consent is given and the config switch
 * allows it. fillUserIds puts the logged-in account's open ID on a Builder, and setupSdk pushes
 * the built fields into the SDK, passing this object to it as log observer and init callback. When
 * the SDK calls trigger, requestAlsara posts the data to a remote proxy and returns the reply
 * body. update stores non-empty values in cachedAlsara and under cacheKey, where loadCachedAlsara
 * reads them back.
 */
package alsara;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import analytics.ServiceManager;

import com.ixtatix.star.log.IObservableLog;
import com.ixtatix.star.sdk.IOstarInterface;
import com.ixtatix.star.sdk.IOstarSDK;
import com.ixtatix.star.sdk.OstarSDK;
import com.ximalaya.ting.android.framework.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.passport.PassportService;
import com.ximalaya.ting.kid.service.PrivacyService;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;

import app.util2.AppContextHolder;
import app.util3.AccountHelper;
import app.util4.LogUtil;
import app.settings.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves both SDK interfaces, and its final fields are fixed at construction from a
 * Builder.
 */
public class AlsaraManager implements IOstarInterface, IObservableLog {

    public static String cacheKey = "OStarManager_ALSARA_O36_KEY";
    /**
     * Null means the store has not been read yet; after loadCachedAlsara it holds the stored
     * value, or the default "" passed to getString.
     */
    public static String cachedAlsara;

    public final String oaid;
    public final String channelId;
    public final String appVersion;
    public final String extraId;
    public final String extraCode;
    public final String appKey;
    public final Application application;
    public final HashMap<String, String> userIds;

    /**
     * Reads the store only the first time; later calls return the in-memory copy, which update
     * keeps in step with the store.
     */
    public static String loadCachedAlsara() {
        if (cachedAlsara == null) {
            cachedAlsara = MmkvCommonUtil.getInstance(AppContextHolder.INSTANCE.getContext())
                    .getString(cacheKey, "");
        }
        return cachedAlsara;
    }

    /**
     * Off the main thread the work runs inline; on it, a new thread does it, so config reads,
     * account lookups and SDK init stay off the UI thread.
     */
    public static void initAsync(final Application application) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            initSafely(application);
        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    initInBackground(application);
                }
            }).start();
        }
    }

    /**
     * Catching Throwable drops every failure, Errors included, so callers get no sign that init
     * failed.
     */
    public static void initSafely(Application application) {
        try {
            initWithPrivacyCheck(application);
        } catch (Throwable ignored) {
        }
    }

    public static void initInBackground(Application application) {
        initSafely(application);
    }

    /**
     * Consent is checked before the config switch, and the switch counts as on when the key is
     * absent.
     */
    public static void initWithPrivacyCheck(Application application) {
        if (!PrivacyService.INSTANCE.isAgreed()) {
            return;
        }
        if (!ConfigManager.getBoolOrDefault("item_ostar_alsara_enable_switch", true)) {
            return;
        }
        Builder builder = new AlsaraManager.Builder()
                .setApplication(application)
                .setAppVersion("")
                .setChannelId(TingApplication.getChannel())
                .setAppKey("");
        // May leave userIds null when no account qualifies; setupSdk then skips the user-ID loop.
        fillUserIds(builder);

        builder.build().setupSdk();
    }

    /**
     * Changes the builder only when the user is logged in, the account and its basic info exist
     * and openId is non-empty. A type-4 binding is looked up first by the passport's kid third ID,
     * then directly by type 4; only if both miss is type 2 tried, with no fallback. Either way the
     * same openId is used, e.g. an account bound only through type 2 gets QQAPPID and QQOPENID.
     */
    public static void fillUserIds(Builder builder) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        if (!serviceManager.getAccountService().hasLogin()) {
            return;
        }
        Account kidInfo = serviceManager.getAccountService().getCurrentAccount();
        if (kidInfo == null || kidInfo.getBasicInfo() == null) {
            return;
        }

        HashMap<String, String> userIds = new HashMap<>();
        Account.BasicInfo basicInfo = kidInfo.getBasicInfo();
        LogUtil.instance.logDebug("OStarManager", "setTencentUserInfo: " + basicInfo.openId);
        if (TextUtils.isEmpty(basicInfo.openId)) {
            return;
        }
        PassportService passportService = TingApplication.getInstance().getPassportService();
        // third-party type 4 is WeChat, 2 is QQ
        Account.ThirdPartyUserInfo wxInfo = AccountHelper.INSTANCE.findThirdPartyUserInfo(passportService.getKidThirdId(4));
        if (wxInfo == null) {
            wxInfo = AccountHelper.INSTANCE.findThirdPartyUserInfo(4);
        }
        if (wxInfo != null) {
            userIds.put("WXAPPID", AppSettings.value);
            userIds.put("WXOPENID", basicInfo.openId);
        } else {
            Account.ThirdPartyUserInfo qqInfo = AccountHelper.INSTANCE.findThirdPartyUserInfo(passportService.getKidThirdId(2));
            if (qqInfo != null) {
                userIds.put("QQAPPID", "");
                userIds.put("QQOPENID", basicInfo.openId);
            }
        }
        // When neither binding is found the builder still gets a map, but it is empty.
        builder.setUserIds(userIds);
    }

    /**
     * The type and upload flag are only formatted into the debug line.
     */
    public static void logEvent(int type, String message, boolean upload) {
        LogUtil.instance.logDebug("OStarManager", "OStarManager: " + type + " " + message + " needReport = " + upload);
    }

    /**
     * Consent was already checked by initWithPrivacyCheck, its only caller here, so agreement is
     * passed as true. init runs last, after channel, version, log observer, user IDs and strategy
     * are set.
     */
    public void setupSdk() {
        IOstarSDK ostarSDK = OstarSDK.getInstance(appKey);
        ostarSDK.setChannelID(channelId);
        ostarSDK.setAppVersion(appVersion);
        ostarSDK.setLogAble(true);
        ostarSDK.setLogObserver(this);
        if (userIds != null) {
            // One failing addUserId ends the loop and skips the keys after it, but setup goes on;
            // HashMap order decides which ones were added.
            try {
                for (String key : userIds.keySet()) {
                    ostarSDK.addUserId(key, userIds.get(key));
                }
            } catch (Throwable ignored) {
            }
        }
        ostarSDK.getStrategy().setOAID(oaid).setUserAgreePrivacy(true).enableAudit(true);

        ostarSDK.init(application, "", "", this);
        // Logged only after init has been called.
        logEvent(-1000, "ostarAppKey=" + appKey + ",channelId=" + channelId + ",appVersionName=" + appVersion + ",oaid=" + oaid, false);
    }

    /**
     * Passes seconds since the epoch, e.g. 12,345,678 ms becomes 12,345, and starts at retry depth
     * 0.
     */
    @Override
    public String trigger(String data) {
        logEvent(0, "trigger回调：data=" + data, false);
        String res = requestAlsara(data, System.currentTimeMillis() / 1000, 0);
        return res;
    }

    /**
     * Returns the whole JSON body when its code is 0. It returns "" on a non-200 status, on any
     * other non-zero code, on the caught exceptions or at the depth limit. Depths 0 through 9 each
     * send one request, so at most ten go out, and a call at depth 10 returns at once.
     */
    public final String requestAlsara(String data, long timestamp, int retryTime) {
        final int maxRetryTimes = 10;
        final String KEY_CODE = "code";
        final String KEY_MSG = "msg";
        final String SUCCESS_S = "接口请求成功";
        final String ERROR_CLIENT_TIME_S = "获取q36失败:客户端时间异常，用服务端返回的时间戳重新请求一次";

        if (retryTime >= maxRetryTimes) {
            logEvent(-1000, "获取q36失败：超过最大重试深度" + maxRetryTimes, true);
            return "";
        }

        String alsara36 = "";

        HttpURLConnection connection = null;
        try {
            String testRequestUrl = "https://api.tencentmusic.com/tme/trpc/proxy";
            URL url = new URL(testRequestUrl);
            connection = (HttpURLConnection) HttpConnectionHook.connect(url);
            connection.setRequestMethod("POST");
            // Connect and read waits are each capped at 10,000 ms per attempt.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // The sign is derived from the same decimal timestamp sent in the header, e.g. 12345
            // is signed as digestHex("12345"). On a retry both change together.
            String sign =  DigestUtil.digestHex("" + timestamp);
            connection.setRequestProperty("timestamp", String.valueOf(timestamp));
            connection.setRequestProperty("sign", sign);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("appid", "alsara_xmly_child_android");
            connection.setRequestProperty("service", "trpc.tme_datasvr.qimeiproxy.AlsaraProxy");
            connection.setRequestProperty("method", "");

            JSONObject postData = new JSONObject();
            postData.put("app", 28);
            postData.put("", 1);
            // The SDK's trigger data goes out unchanged as a string field.
            postData.put("reqData", data);
            OutputStream os = connection.getOutputStream();// 获取输出流
            os.write(postData.toString().getBytes());
            os.flush();

            // Any other status returns "" without reading the body or logging.
            if (connection.getResponseCode() == 200) {// 正常响应
                String reqData = "";
                reqData = readResponse(connection);

                // A missing code key makes getInt throw JSONException, so the result is "". An
                // empty body fails the same way in the JSONObject constructor.
                JSONObject resultData = new JSONObject(reqData);
                int code = resultData.getInt(KEY_CODE);
                if (code == 0) {
                    logEvent(code, SUCCESS_S, false);
                    alsara36 = reqData;
                } else if (code == -30000) {
                    // retry with the server's timestamp
                    logEvent(code, ERROR_CLIENT_TIME_S, false);
                    // The retry runs inside try, so finally disconnects this attempt's connection
                    // only after the nested call returns.
                    return requestAlsara(data, resultData.getLong("timestamp"), retryTime + 1);
                } else {//error
                    logEvent(code, resultData.optString(KEY_MSG), true);
                }
            }
        } catch (ProtocolException e) {
            logEvent(-1000, "获取q36失败：ProtocolException", true);
        } catch (MalformedURLException e) {
            logEvent(-1000, "获取q36失败：MalformedURLException", true);
        } catch (JSONException e) {
            logEvent(-1000, "", true);
        } catch (IOException e) {
            logEvent(-1000, "", true);
        } finally {
            // Runs on every path, including the early return from a retry.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return alsara36;
    }

    @NonNull
    //读取请求网址返回内容
    public static String readResponse(HttpURLConnection connection) throws IOException {
        InputStream inputStream = connection.getInputStream();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        inputStream.close();
        outputStream.close();
        return outputStream.toString();
    }

    @Override
    public void onLog(String info) {
        logEvent(-1000, info, false);
    }

    @Override
    public void update(String key, String alsara) {
        logEvent(0, "update: o16 = " + key + "" + alsara, true);
        if (!TextUtils.isEmpty(alsara)) {
            cachedAlsara = alsara;
            MmkvCommonUtil.getInstance(AppContextHolder.INSTANCE.getContext())
                    .saveString(cacheKey, alsara);
        }
    }

    /**
     * userIds refers to the builder's own HashMap instance, with no copy made.
     */
    public AlsaraManager(Builder builder) {
        this.oaid = Builder.getOaid(builder);
        this.channelId = Builder.getChannelId(builder);
        this.appVersion = Builder.getAppVersion(builder);
        this.extraId = Builder.getExtraId(builder);
        this.extraCode = Builder.getExtraCode(builder);
        this.appKey = Builder.getAppKey(builder);
        this.application = Builder.getApplication(builder);
        this.userIds = Builder.getUserIds(builder);
    }

    /**
     * The setters return this so calls can be chained. oaid, extraId and extraCode have no setter
     * and stay null unless their public fields are assigned directly.
     */
    public static class Builder {

        public String oaid, extraId, extraCode, channelId, appVersion, appKey;
        public Application application;
        public HashMap<String, String> userIds;

        public Builder() {
        }

        public static String getOaid(Builder builder) {
            return builder.oaid;
        }

        public static String getChannelId(Builder builder) {
            return builder.channelId;
        }

        public static String getAppVersion(Builder builder) {
            return builder.appVersion;
        }

        public static String getExtraId(Builder builder) {
            return builder.extraId;
        }

        public static String getExtraCode(Builder builder) {
            return builder.extraCode;
        }

        public static String getAppKey(Builder builder) {
            return builder.appKey;
        }

        public static Application getApplication(Builder builder) {
            return builder.application;
        }

        public static HashMap getUserIds(Builder builder) {
            return builder.userIds;
        }

        /**
         * Each call makes a new instance that shares the same userIds map.
         */
        public AlsaraManager build() {
            return new AlsaraManager(this);
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setUserIds(HashMap<String, String> hashMap) {
            this.userIds = hashMap;
            return this;
        }

    }
}
