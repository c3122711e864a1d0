/*
 * Native bridge adapter that supplies the bundled JS file path and decides which page URLs and JS
 * SDK configs are accepted. Upload and action-error callbacks are only logged at debug level.
 */
package com.ximalaya.ting.kid.jsapi.jssdk;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.model.AuthorizedResult;
import com.ximalaya.ting.android.hybridview.model.ConfigArgs;
import com.ximalaya.ting.kid.env.internal.Host;

import app.util4.LogUtil;

import api.response.Callback2;
import api.response.BridgeHost;
import api.response.NativeBridgeProvider;
import api.response.Response2;

public class TingJsSdkNetworkAdapter
implements NativeBridgeProvider {
    private static final String TAG = "TingJsSdkNetworkAdapter";

    @Override
    public String getAssetJsFilePath() {
        return "ya/ly.js";
    }

    @Override
    public boolean isInternalUrl(BridgeHost bridgeHost, String url) {
        boolean empty = TextUtils.isEmpty(url);
        boolean internal = false;
        if (!empty) {
            String host = Uri.parse(url).getHost();
            if (host != null && (host.equals("ximalaya.com") || host.endsWith(".ximalaya.com"))) {
                internal = true;
            }
        }
        return internal;
    }

    @Override
    public void doStaticUpload(BridgeHost bridgeHost, String appId, String url, String function, long l, Response2 nativeResponse) {
        LogUtil.instance.logDebug(TAG, "appId=" + appId + " url=" + url + " function=" + function + " nativeResponse=" + nativeResponse.toString());
    }

    @Override
    public void postJsSdkActionError(String modelName, String errorInfo) {
        LogUtil.instance.logDebug(TAG, "modelName=" + modelName + ", errorInfo=" + errorInfo);
    }

    /**
     * A null callback means the request is only logged.
     */
    @Override
    public void requestCheckJsSdkApiList(ConfigArgs configArgs, Callback2<AuthorizedResult> callback) {
        LogUtil.instance.logError(TAG, "requestCheckJsSdkApiList appKey=" + configArgs.appKey + ", jsApiList=" + configArgs.jsApiList);
        if (callback != null) {
            // The domain is authorized when its host equals Host.COOKIE_DOMAIN or ends with "."
            // plus that domain. An empty domain or one without a host gets 401, whose message
            // names the rejected domain.
            String host = TextUtils.isEmpty(configArgs.domain) ? null : Uri.parse(configArgs.domain).getHost();
            boolean own = host != null && (host.equals(Host.COOKIE_DOMAIN) || host.endsWith("." + Host.COOKIE_DOMAIN));
            callback.onSuccess(own ? new AuthorizedResult(0, "success") : new AuthorizedResult(401, "jsApiList not authorized for " + configArgs.domain));
        }
    }

}
