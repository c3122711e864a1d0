/*
 * Wraps action execution with a permission check and result reporting. exec takes the page URL
 * from the host's WebView and the provider name without its oxm_ prefix. startAction then asks the
 * bridge settings for the URL to check, verifies it through ConfigStore, looks up the ability and
 * runs it behind a wrapping callback. A denied call gets a 401 response and, when the host has
 * config, is reported as statistics or as a config error. An allowed call logs its first result
 * with timing, while an exception from the action is posted as an error and rethrown.
 */
package com.ximalaya.ting.android.hybridview.provider;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.BridgeManager;
import api.response.FeatureSwitch;
import api.response.JsSdkLog;
import api.response.Response2;
import app.jsbridge.config.ConfigStore;
import app.jsservice.CallFailedException;

/**
 * 封装了Action的安全控制策略，如鉴权策略等，推荐后续扩展的Provider实现通过继承此类，
 * 来实现自定义的Provider
 */
public abstract class AuthorizedProvider extends AbilityProvider {
    private final static String TAG = "c";

    /**
     * 获取校验失败的上传字符串
     */
    private String getVerifyFailUploadString(BridgeHost bridgeHost, String fromUri, String to, String providerName, String method) {
        // Collects diagnostics for a failed check as comma-separated key=value pairs. It holds the
        // page URL, the URLs ConfigStore keeps for this host, the URL actually checked, the api as
        // provider.method and the recorded operations.
        String savedUrl = ConfigStore.getInstance().getUrls(bridgeHost);
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("url=")
                .append(fromUri)
                .append(",savedUrl=")
                .append(savedUrl)
                .append(",checkUrl=")
                .append(to)
                .append(",api=")
                .append(providerName)
                .append(".")
                .append(method)
                .append(",optRecord=")
                .append(ConfigStore.getInstance().getOptRecords(bridgeHost));
        return stringBuilder.toString();
    }

    /**
     * 开始执行Action逻辑
     * @param action js约定的api
     * @param startExecuteTs action开始调用的时间
     * @param providerName api所属对象
     * @param sourceFrom 调用这个api的页面url
     * @throws Throwable
     */
    private void startAction(BridgeHost bridgeHost, String action, JSONObject args, JsAbility.ActionCallback callback, long startExecuteTs,
                             String providerName, String sourceFrom) throws Throwable {
        // 计算出本次调用用于权限校验的url
        String realConfigAccessPath = BridgeManager.getInstance().getSettings().getCheckUrl(bridgeHost, sourceFrom);
        // 检查该url是否有权限调用这个api
        if (!verifyTheApi(bridgeHost, action, realConfigAccessPath, callback, startExecuteTs, providerName, sourceFrom)) {
            // The callback already received the 401 response inside verifyTheApi, so the action is
            // simply not run.
            return;
        }
        String appId = "";
        // Only the common.config call reads its appId from the args. For other calls it stays
        // empty, and uploadStaticInfo looks it up from ConfigStore instead.
        if ("common".equals(providerName) && "config".equals(action)) {
            appId = args.optString("appId");
        }

        JsAbility ability = getAction(action);
        if (ability == null) {
            // This uses the stored provider name, which still carries any oxm_ prefix, unlike the
            // stripped name used for permission and reporting.
            throw new CallFailedException(this.providerName, action);
        }

        final String finalAppId = appId;

        // 保存并监听Action的执行结果
        final Response2[] resultHolder = new Response2[1];
        // JsAbility.doAction records the wrapper for the host, not the caller's callback. A page
        // reset therefore cancels the wrapper, which stops both dispatch and reporting for this
        // call.
        try {
            // 执行Action
            ability.doAction(bridgeHost, args, new JsAbility.ActionCallback() {
                @Override
                public void onResult(Response2 response) {
                    // EmptyResult.isSuccess returns false for every input, so each response is
                    // forwarded to the caller's callback, subject to that callback's enabled flag.
                    if (!EmptyResult.isSuccess(response)) {
                        callback.dispatch(response);
                    }
                    // Only the first non-null response is reported; later results of the same call
                    // are still dispatched but not uploaded. A null response leaves the slot
                    // empty, so the next result gets reported instead.
                    if (resultHolder[0] == null) {
                        resultHolder[0] = response;
                        uploadStaticInfo(response,
                                bridgeHost,
                                finalAppId,
                                providerName,
                                action,
                                startExecuteTs,
                                sourceFrom,
                                realConfigAccessPath);
                    }
                }
            }, sourceFrom);
        } catch (Throwable e) {
            // 上报Action执行过程中的异常
            BridgeManager.getInstance().getProvider().postJsSdkActionError(
                    "JSSDK", "action[" + providerName + "." + action + "], Error " + e.toString());
            // The exception is rethrown after posting so the bridge caller still sees the failure.
            throw e;
        }
    }

    /**
     * 监控Action的执行结果
     */
    private void uploadStaticInfo(Response2 response,
                                  final BridgeHost bridgeHost,
                                  String appId,
                                  String providerName,
                                  String action,
                                  long startExecuteTs,
                                  String sourceFrom,
                                  String realConfigAccessPath) {
        String finalAppId = appId;
        // An empty appId, as passed for every call except common.config and for denied calls, is
        // resolved from the host and the checked URL.
        if (TextUtils.isEmpty(finalAppId)) {
            // 通过bridgeHost和校验url获取appId
            finalAppId = ConfigStore.getInstance().getAppId(bridgeHost, realConfigAccessPath);
        }
        // 获取Action的名字：provider对象名: xxx.api
        String function = getFunctionName(providerName, action);
        // 计算出Action的耗时时间
        long usedFull = System.currentTimeMillis() - startExecuteTs;
        // 打印一条Action执行结果的通用日志
        JsSdkLog.info(TAG, "appId " + finalAppId + " url " + sourceFrom + " function " + function + " nativeResponse "
                + (response != null ? response.toString() : null));

        // The upload happens only while the feature switch reports disabled, but the log line
        // above is written either way. For example, a call started at 1000 ms and finished at 1250
        // ms uploads a duration of 250.
        boolean ebabled = FeatureSwitch.isEnabled();
        if (!ebabled) {
            // 上报Action的执行结果
             BridgeManager.getInstance().getProvider().doStaticUpload(bridgeHost,
                     finalAppId,
                     sourceFrom,
                     function,
                     usedFull,
                     response);
        }
    }

    /**
     * 校验Action
     */
    private boolean verifyTheApi(BridgeHost bridgeHost, String action, String to, JsAbility.ActionCallback callback, long startExecuteTs,
                                 String providerName, String sourceFrom) {
        boolean isAuthorized = false;

        // Permission is judged on the computed check URL together with the provider name and
        // action.
        isAuthorized = ConfigStore.getInstance().checkPermission(bridgeHost, to, providerName, action);
        if (!isAuthorized) {
            // For example, provider oxm_common with action foo gives the message "jsApi common.foo
            // not authorized".
            Response2 unAuthorizedResponse = Response2.fail(401L, "jsApi " + getRealProviderName() + "." + action +
                    " not authorized");
            callback.dispatch(unAuthorizedResponse);
            // Nothing is reported when the host has no config at all. With config present, a URL
            // known to the config is counted as a denied call in statistics, while an unknown URL
            // is posted as a config error with the diagnostic string.
            if (ConfigStore.getInstance().hasConfig(bridgeHost)) {
                if (ConfigStore.getInstance().isConfigured(bridgeHost, to)) {
                    uploadStaticInfo(unAuthorizedResponse, bridgeHost, "", providerName, action, startExecuteTs, sourceFrom, to);
                } else {
                    BridgeManager.getInstance().getProvider().postJsSdkActionError("JSSDK_CONFIG",
                            getVerifyFailUploadString(bridgeHost, sourceFrom, to, providerName, action
                            ));

                }
            }
            return false;
        }
        return isAuthorized;
    }

    @NonNull
    private String getFunctionName(String providerName, String action) {
        String function;
        function = providerName + "." + action;
        return function;
    }

    @Override
    public void exec(BridgeHost bridgeHost, String action, JSONObject args, String sourceFrom, JsAbility.ActionCallback callback) throws Throwable {
        // The sourceFrom argument is replaced by the WebView's current URL. The start time is
        // taken here, so the reported duration includes the permission check.
        startAction(bridgeHost, action, args, callback, System.currentTimeMillis(), getRealProviderName(), bridgeHost.getWebView().getUrl());
    }

    public String getRealProviderName() {
        String providerName = getProviderName();
        // Strips the four-character oxm_ prefix that ProviderRegistry adds, so oxm_common becomes
        // common. A name without the prefix is returned unchanged, and null becomes an empty
        // string.
        if (providerName != null && providerName.startsWith("oxm_")) {
            return providerName.substring(4);
        } else {
            return providerName == null ? "" : providerName;
        }
    }
}
