/*
 * Process-wide HTTP client over an OkHttpClient: init creates the instance that getInstance
 * returns, null before that. Every public request method builds a Request.Builder with
 * RequestBuilders, then either enqueues it through enqueue, enqueueWithToken or enqueueBearer,
 * returning a CancellableTingCall, or executes it on the calling thread, returning the Response or
 * null after logging an IOException. Except for the bearer async path, each request gets a Cookie
 * header rebuilt by buildCookie at send time from ClientInfo, account state, static extras and
 * global flags, plus the User-Agent computed once in the constructor.
 */
package com.ximalaya.ting.kid.data.web.internal.http;

import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.kid.baseutils.ChannelKeyConfig;
import com.ximalaya.ting.kid.data.web.AccountManager;
import com.ximalaya.ting.kid.data.web.env.ClientInfo;
import com.ximalaya.ting.kid.data.web.env.WebServiceEnv;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.Child;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import analytics.ServiceManager;

import app.request3.CancellableTingCall;

import app.util2.ChannelKeyRegistry;
import app.util2.LandModeHelper;

import cache.UnicomFreeFlowConfig;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ServiceHttpClient {

    /**
     * Null until init runs; each init call replaces it.
     */
    public static ServiceHttpClient instance;

    public WebServiceEnv env;

    public OkHttpClient client;

    /**
     * Fixed once in the constructor by initUserAgent; later changes to the version are not
     * reflected.
     */
    public String userAgent;

    /**
     * Appended verbatim as its own cookie segment when non-empty; being static, it applies to all
     * instances.
     */
    public static String extraCookie;

    /**
     * Set through the instance method setChannelExtra but static, so it affects every instance;
     * appended verbatim when non-empty.
     */
    public static String channelExtra;

    /**
     * env must be non-null here because initUserAgent reads its ClientInfo during construction.
     */
    public ServiceHttpClient(OkHttpClient client, WebServiceEnv env) {
        this.client = client;
        this.env = env;
        initUserAgent();
    }

    public static ServiceHttpClient getInstance() {
        return instance;
    }

    public static void init(OkHttpClient client, WebServiceEnv env) {
        instance = new ServiceHttpClient(client, env);
    }

    /**
     * Returns this so it can be chained, for example after getInstance().
     */
    public ServiceHttpClient setChannelExtra(String channelExtra) {
        ServiceHttpClient.channelExtra = channelExtra;
        return this;
    }

    public CancellableTingCall getAsync(String url, AbstractCallback callback) {
        // Null params leave the URL untouched, so any query must already be in url.
        Request.Builder requestBuilder = RequestBuilders.buildGetRequest(url, null);
        return enqueue(requestBuilder, callback);
    }


    /**
     * Bearer-authorized GET through enqueueBearer; params are appended after "?".
     */
    public CancellableTingCall getAsyncBearer(String token, String url,
                                              Map<String, Object> params,
                                              AbstractCallback callback) {
        Request.Builder requestBuilder = RequestBuilders.buildGetRequest(url, params);
        return enqueueBearer(token, requestBuilder, callback);
    }

    /**
     * Blocks the calling thread; the caller must close the returned Response, and null means an
     * IOException was logged. Unlike getAsyncBearer, it also sends the cookie and User-Agent.
     */
    public Response getSyncBearer(String token, String url,
                                  Map<String, Object> params) {
        try {
            Request.Builder requestBuilder = RequestBuilders.buildGetRequest(url, params);
            Request request = requestBuilder
                .addHeader("Cookie", buildCookie())
                .removeHeader("User-Agent").addHeader("User-Agent", userAgent)
                .addHeader("Authorization", "Bearer " + token)
                .build();
            return client.newCall(request).execute();
        } catch (IOException e) {
            ApiCallback.logNetworkError(url, e);
        }
        return null;
    }

    public CancellableTingCall getAsyncWithParams(String url, Map<String, Object> params,
                                                  AbstractCallback callback) {
        Request.Builder requestBuilder = RequestBuilders.buildGetRequest(url, params);
        return enqueue(requestBuilder, callback);
    }

    public CancellableTingCall getAsync(String url, Map<String, Object> params,
                                        AbstractCallback callback) {
        return getAsyncWithParams(url, params, callback);
    }

    /**
     * Synchronous GET with cookie and User-Agent; the caller closes the Response, and null means
     * an IOException was logged.
     */
    public Response getSync(String url, Map<String, Object> params) {
        try {
            Request.Builder requestBuilder = RequestBuilders.buildGetRequest(url, params);
            Request request = requestBuilder
                .addHeader("Cookie", buildCookie())
                .removeHeader("User-Agent").addHeader("User-Agent", userAgent)
                .build();
            return client.newCall(request).execute();
        } catch (IOException e) {
            ApiCallback.logNetworkError(url, e);
        }
        return null;
    }

    /**
     * Core async path: stamps headers, wraps the OkHttp Call in a CancellableTingCall and enqueues
     * it on OkHttp's dispatcher, whose threads run the callback rather than the caller's thread.
     */
    public final CancellableTingCall enqueue(Request.Builder builder, AbstractCallback callback) {
        // The cookie is computed now, so login, child or flag changes made before this call are
        // included.
        builder.addHeader("Cookie", buildCookie());
        // removeHeader first so exactly one User-Agent value is sent even if the builder already
        // had one.
        builder.removeHeader("User-Agent").addHeader("User-Agent", userAgent);
        Call call = client.newCall(builder.build());
        CancellableTingCall impl = new CancellableTingCall(call);
        // With no callback, a no-op one is installed whose onResponse closes the response so the
        // connection is released.
        if (callback == null) {
            callback = new AbstractCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response)
                    throws IOException {
                    response.close();
                }
            };
        }
        // The handle is attached before enqueueing, since the callback may fire on another thread
        // as soon as the call is queued.
        callback.setCallImpl(impl);
        call.enqueue(callback);
        return impl;
    }

    /**
     * Adds only a Bearer Authorization header: no Cookie, and no custom User-Agent, so OkHttp
     * supplies its default one; headers already on the builder are kept.
     */
    public final CancellableTingCall enqueueBearer(String token, Request.Builder builder, AbstractCallback callback) {
        builder.addHeader("Authorization", "Bearer " + token);
        Call call = client.newCall(builder.build());
        CancellableTingCall impl = new CancellableTingCall(call);
        // Same no-op fallback as enqueue, so unheard responses are still closed.
        if (callback == null) {
            callback = new AbstractCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response)
                    throws IOException {
                    response.close();
                }
            };
        }
        callback.setCallImpl(impl);
        call.enqueue(callback);
        return impl;
    }


    /**
     * GET with params whose token travels in the x-tk header via enqueueWithToken.
     */
    public CancellableTingCall getAsyncWithToken(String url, Map<String,
        Object> params,
                                                 String token,
                                                 AbstractCallback callback) {
        Request.Builder builder = RequestBuilders.buildGetRequest(url, params);
        return enqueueWithToken(builder, token, callback);
    }

    public final CancellableTingCall enqueueWithToken(Request.Builder builder, String token,
                                                      AbstractCallback callback) {
        builder.addHeader("Cookie", buildCookie());
        builder.removeHeader("User-Agent").addHeader("User-Agent", userAgent);
        // An empty or null token adds no x-tk header, so the request goes out as a plain enqueue
        // would send it.
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("x-tk", token);
        }
        Call call = client.newCall(builder.build());
        CancellableTingCall impl = new CancellableTingCall(call);
        if (callback == null) {
            callback = new AbstractCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response)
                    throws IOException {
                    response.close();
                }
            };
        }
        callback.setCallImpl(impl);
        call.enqueue(callback);
        return impl;
    }

    /**
     * Serializes any object as the JSON body with Gson.
     */
    public CancellableTingCall postJsonAsync(String url,
                                             Object params,
                                             AbstractCallback callback) {
        Request.Builder requestBuilder = RequestBuilders.buildJsonPostObject(url, params);
        return enqueue(requestBuilder, callback);
    }

    /**
     * The string body is sent as is, typed as JSON, with the x-tk token.
     */
    public CancellableTingCall postStringAsyncWithToken(String url,
                                                        String body,
                                                        String token,
                                                        AbstractCallback callback) {
        Request.Builder requestBuilder = RequestBuilders.buildStringPost(url, body);
        return enqueueWithToken(requestBuilder, token, callback);
    }

    /**
     * isForm chooses form or JSON content type for the unchanged body string.
     */
    public CancellableTingCall postStringAsync(String url,
                                               String body,
                                               boolean isForm,
                                               AbstractCallback callback) {
        Request.Builder requestBuilder = RequestBuilders.buildTypedStringPost(url, body, isForm);
        return enqueue(requestBuilder, callback);
    }

    /**
     * The map becomes a JSON object body; a null map sends an empty JSON-typed body.
     */
    public CancellableTingCall postAsyncWithToken(String url,
                                                  Map<String, Object> params,
                                                  String token,
                                                  AbstractCallback callback) {
        Request.Builder requestBuilder = RequestBuilders.buildJsonPost(url, params);
        return enqueueWithToken(requestBuilder, token, callback);
    }

    /** The cookie that requests made outside this client send as well. */
    public String getCommonCookies() {
        return buildCookie();
    }

    /**
     * Rebuilds the whole cookie on each call as semicolon-separated segments. It opens with the
     * environment id and device segment, e.g. id 1, device "android", deviceId "d1", version "2.0"
     * give "1&_device=android&d1&2.0;". Pairs for channel, device_type, osversion, impl, XD, XIM,
     * device_model, personalized, app_orientation_mode, both app keys and freeflowType are always
     * written, a null plain value as "null"; the rest appear only when their value is present or
     * encoding succeeds. Values other than c-oper, device_software_version, device_model and res
     * are not URL-encoded.
     */
    public String buildCookie() {
        ClientInfo clientInfo = env.getClientInfo();
        StringBuilder builder = new StringBuilder();
        builder.append(env.getEnvironmentId());
        builder.append("&");
        builder.append("_device").append("=").append(clientInfo.getDevice()).append("&");
        builder.append(clientInfo.getDeviceId()).append("&");
        builder.append(clientInfo.getVersion()).append(";");
        builder.append("channel=").append(clientInfo.getChannel()).append(";");
        builder.append("device_type=").append(clientInfo.getDeviceType()).append(";");
        builder.append("osversion=").append(clientInfo.getOsVersion()).append(";");
        builder.append("impl=").append(clientInfo.getImpl()).append(";");
        // extraCookie and channelExtra are appended as is, with no key of their own.
        if (!TextUtils.isEmpty(extraCookie)) {
            builder.append(extraCookie).append(";");
        }
        if (!TextUtils.isEmpty(channelExtra)) {
            builder.append(channelExtra).append(";");
        }
        // Only written once a non-zero active time has been recorded in ApiCallback.
        if (ApiCallback.userActiveTime != 0) {
            builder.append("userActiveTime=").append(ApiCallback.userActiveTime).append(";");
        }

        if (!TextUtils.isEmpty(clientInfo.getMacAddress())) {
            builder.append("XUM=").append(clientInfo.getMacAddress()).append(";");
        }

        builder.append("XD=").append(clientInfo.getXD()).append(";");
        // XIM is always present; its value is the IMEI read as a decimal long and written in hex,
        // e.g. "255" gives "ff". An empty IMEI, or one that is not a number or overflows a long,
        // leaves "XIM=;" since the exception is caught.
        builder.append("XIM=");
        try {
            String imei = clientInfo.getImei();
            if (!TextUtils.isEmpty(imei)) {
                builder.append(Long.toHexString(Long.valueOf(imei)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.append(";");
        // ao carries the encrypted OAID when present; the plain oaid pair also needs
        // enableOldOAID.
        String encryptOaid = clientInfo.getEncryptOAID();
        if (!TextUtils.isEmpty(encryptOaid)) {
            builder.append("ao=").append(encryptOaid).append(";");
        }

        if (clientInfo.enableOldOAID()) {
            String oaid = clientInfo.getOAID();
            if (!TextUtils.isEmpty(oaid)) {
                builder.append("oaid=").append(oaid).append(";");
            }
        }

        // If the encode throws, the pair is skipped rather than sent unencoded.
        if (!TextUtils.isEmpty(clientInfo.getMobileOperator())) {
            // c-oper=是需要url encode的字段
            try {
                String encodeMobileOperator = URLEncoder.encode(clientInfo.getMobileOperator(), "utf-8");
                builder.append("c-oper=").append(encodeMobileOperator).append(";");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // The network type is written raw, not encoded.
        if (!TextUtils.isEmpty(clientInfo.getNetworkType())) {
            builder.append("net-mode=").append(clientInfo.getNetworkType() + ";");
        }

        String manufacturer = clientInfo.getManufacturer();
        if (!TextUtils.isEmpty(manufacturer)) {
            builder.append("manufacturer=").append(manufacturer).append(";");
        }

        // A null software version makes URLEncoder.encode throw, and the broad catch drops this
        // pair.
        String deviceSoftwareVersion = clientInfo.getDeviceSoftwareVersion();
        try {
            // device_software_version=是需要url encode的字段
            deviceSoftwareVersion = URLEncoder.encode(deviceSoftwareVersion, "utf-8");
            builder.append("device_software_version=").append(deviceSoftwareVersion).append(";");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String deviceModel = clientInfo.getDeviceModel();
        // An empty model falls back to "unknown", so device_model is always sent.
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = "unknown";
        }
        try {
            // device_model=是需要url encode的字段
            deviceModel = URLEncoder.encode(deviceModel, "utf-8");
            builder.append("device_model=").append(deviceModel).append(";");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Example: width 1080 and height 1920 give "1080,1920", which encodes to
            // "res=1080%2C1920;".
            String param = clientInfo.getScreenWidth() + "," + clientInfo.getScreenHeight();
            // res=是需要url encode的字段
            param = URLEncoder.encode(param, "utf-8");
            builder.append("res=").append(param).append(";");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // When logged in, a second environment segment carries the account id and token, e.g. id
        // 1, account 42, token "t" give "1&_token=42&t;".
        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            builder.append(env.getEnvironmentId());
            builder.append("&");
            builder.append("_token").append("=").append(account.getId());
            builder.append("&");
            builder.append(account.getBasicInfo().token);
            builder.append(";");

            // uid and babyId are sent only when logged in and a child is selected.
            final Child selectedChild = AccountManager.getInstance().getSelectedChild();
            if (selectedChild != null) {
                builder.append("uid=").append(account.getId()).append(";");
                builder.append("babyId=").append(selectedChild.getId()).append(";");
            }
        }

        // Preview needs both operator rights and the preview switch.
        if (AccountManager.getInstance().isOperator()
            && AccountManager.getInstance().isPreviewModeEnabled()) {
            builder.append("xxm_preview").append("=").append("1").append(";");
        }

        // personalized is always sent, as 1 or 0.
        if (ServiceManager.getInstance().getAccountService().isPersonalServiceEnabled()) {
            builder.append("personalized").append("=").append("1").append(";");
        } else {
            builder.append("personalized").append("=").append("0").append(";");
        }

        String newChannelId = env.getClientInfo().getOrgChannelId();
        if (!TextUtils.isEmpty(newChannelId)) {
            builder.append("newChannelId").append("=").append(newChannelId).append(";");
        }

        // Portrait sends the key with an empty value rather than omitting it.
        if (LandModeHelper.INSTANCE.isLandscapeMode()) {
            builder.append("app_orientation_mode")
                .append("=")
                .append("landscape")
                .append(";");
        } else {
            builder.append("app_orientation_mode")
                .append("=")
                .append(";");
        }

        String channelName = clientInfo.getChannel();
        // Both app-key pairs carry the same key from the channel's registry entry, or are both
        // empty when the channel has no entry or no key.
        ChannelKeyConfig channelKeyConfig = ChannelKeyRegistry.INSTANCE.getChannelKeyConfig(channelName);
        if (channelKeyConfig != null
            && !TextUtils.isEmpty(channelKeyConfig.getAppKey())) {
            String appKey = channelKeyConfig.getAppKey();
            builder.append("ximalaya_app_key")
                .append("=")
                .append(appKey)
                .append(";");
            builder.append("open_platform_app_key")
                .append("=")
                .append(appKey)
                .append(";");
        } else {
            builder.append("ximalaya_app_key")
                .append("=")
                .append("")
                .append(";");
            builder.append("open_platform_app_key")
                .append("=")
                .append("")
                .append(";");
        }
       // 免流类型
        if (UnicomFreeFlowConfig.instance.isUnicomFreeFlowEnabled()) {
            // 2 marks free flow as enabled; the else branch sends an empty value so the key is
            // always present.
            builder.append("freeflowType")
                .append("=")
                .append("2")
                .append(";");
        } else {
            builder.append("freeflowType")
                .append("=")
                .append("")
                .append(";");
        }
        //alsara36
        builder.append("alsara36")
            .append("=")
            .append(clientInfo.getAlsara36())
            .append(";");

        // The alsara36 pair above is unconditional, and a null id is written as the text "null".
        return builder.toString();
    }

    /**
     * Builds "ting_<version>(<model>,Android<sdk>)", e.g. version "3.0", model "AB 12", SDK 30
     * give "ting_3.0(AB+12,Android30)"; the model is URL-encoded, so spaces become "+".
     */
    public final void initUserAgent() {
        StringBuilder sb = new StringBuilder();
        sb.append("ting_").append(env.getClientInfo().getVersion());
        sb.append("(");
        try {
            sb.append(URLEncoder.encode(Build.MODEL, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append(",").append("Android" + Build.VERSION.SDK_INT).append(")");
        userAgent = sb.toString();
    }

    /**
     * Public alias for enqueue, for callers holding a prepared builder.
     */
    public CancellableTingCall enqueueRequest(Request.Builder builder, AbstractCallback callback) {
        return enqueue(builder, callback);
    }

    public OkHttpClient getClient() {
        return client;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public WebServiceEnv getEnv() {
        return env;
    }

    /**
     * Form POST with the cookie; entries with null or empty values are left out of the body.
     */
    public CancellableTingCall postFormAsync(String url,
                                             Map<String, String> params,
                                             AbstractCallback callback) {
        Request.Builder requestBuilder = RequestBuilders.buildFormPost(url, params);
        return enqueue(requestBuilder, callback);
    }

    /**
     * The form post of postFormAsync, with values of any type sent as text and the x-tk token.
     */
    public CancellableTingCall postFormAsyncWithToken(String url,
                                                      Map<String, Object> params,
                                                      String token,
                                                      AbstractCallback callback) {
        // params must not be null, since its entries are read directly; String.valueOf turns 3
        // into "3", and a null value stays null here so buildFormPost drops it.
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return enqueueWithToken(RequestBuilders.buildFormPost(url, form), token, callback);
    }

    /**
     * Synchronous form POST; it blocks, returns null after logging an IOException, and the caller
     * closes the Response.
     */
    public Response postFormSync(String url, Map<String, String> params) {
        try {
            Request.Builder requestBuilder = RequestBuilders.buildFormPost(url, params);
            Request request = requestBuilder
                .addHeader("Cookie", buildCookie())
                .removeHeader("User-Agent").addHeader("User-Agent", userAgent)
                .build();
            return client.newCall(request).execute();
        } catch (IOException e) {
            ApiCallback.logNetworkError(url, e);
        }
        return null;
    }

    /**
     * Synchronous JSON POST of the map, with cookie and User-Agent; null on IOException.
     */
    public Response postSync(String url, Map<String, Object> params) {
        try {
            Request.Builder requestBuilder = RequestBuilders.buildJsonPost(url, params);
            Request request = requestBuilder
                .addHeader("Cookie", buildCookie())
                .removeHeader("User-Agent").addHeader("User-Agent", userAgent)
                .build();
            return client.newCall(request).execute();
        } catch (IOException e) {
            ApiCallback.logNetworkError(url, e);
        }
        return null;
    }

    /**
     * As postSync, plus the x-tk header when token is non-empty.
     */
    public Response postSyncWithToken(String url, Map<String, Object> params, String token) {
        try {
            Request.Builder requestBuilder = RequestBuilders.buildJsonPost(url, params);
            if (!TextUtils.isEmpty(token)) {
                requestBuilder.addHeader("x-tk", token);
            }
            Request request = requestBuilder
                .addHeader("Cookie", buildCookie())
                .removeHeader("User-Agent").addHeader("User-Agent", userAgent)
                .build();
            return client.newCall(request).execute();
        } catch (IOException e) {
            ApiCallback.logNetworkError(url, e);
        }
        return null;
    }

    /**
     * Returns a new map on each call with channel, device, deviceId, version and impl, any of
     * which may be null; token and uid are added only while logged in, newChannelId only when
     * non-empty.
     */
    public Map<String, String> getCommonParams() {
        ClientInfo clientInfo = env.getClientInfo();
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("channel", clientInfo.getChannel());
        commonParams.put("device", clientInfo.getDevice());
        commonParams.put("deviceId", clientInfo.getDeviceId());
        commonParams.put("version", clientInfo.getVersion());
        commonParams.put("impl", clientInfo.getImpl());
        if (AccountManager.getInstance().getAccount() != null) {
            commonParams.put("token", AccountManager.getInstance().getAccount().getBasicInfo().token);
            // uid is the account id as text, e.g. 42 becomes "42".
            commonParams.put("uid", "" + AccountManager.getInstance().getAccount().getId());
        }
        String orgChannelId = clientInfo.getOrgChannelId();
        if (!TextUtils.isEmpty(orgChannelId)) {
            commonParams.put("newChannelId", orgChannelId);
        }

        return commonParams;
    }

    /**
     * Compresses content with gzip and posts it as JSON with Content-Encoding gzip; if compression
     * throws, the first, uncompressed JSON builder is sent instead.
     */
    public CancellableTingCall postGzipAsync(String url, String content,
                                             AbstractCallback callback) {
        // Built first so a fallback exists if the gzip step fails.
        Request.Builder requestBuilder = RequestBuilders.buildStringPost(url, content);
        try {
            byte[] bytes = content.getBytes("UTF-8");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            OutputStream outputStream = new GZIPOutputStream(byteArrayOutputStream);
            outputStream.write(bytes);
            // Closing the gzip stream writes its trailer; reading the bytes before this would give
            // an incomplete stream.
            outputStream.close();
            requestBuilder = RequestBuilders.buildBytesPost(url, byteArrayOutputStream.toByteArray(), "application/json");
            requestBuilder.header("Content-Encoding", "gzip")
                .header("Transfer-Encoding", "chunked").build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Callback and cookie handling are those of enqueue.
        return enqueue(requestBuilder, callback);
    }
}
