/*
 * Handles the page's "config" bridge call. It wipes the host's earlier grants, picks the URL to
 * check, and validates appId and apiList. It then either records access directly for an internal
 * URL or passes the signed arguments to JsApiAuthorizer. reset and onDestroy undo the per-host
 * state in ConfigStore and in the bridge settings.
 */
package app.jsbridge.config;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.model.ConfigArgs;
import com.ximalaya.ting.android.hybridview.provider.JsAbility;

import api.response.BridgeHost;
import api.response.BridgeManager;
import api.response.Response2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigAction extends JsAbility {

    /**
     * Empties the host's URL grants and logs CONFIG_RESET. The settings release runs even when
     * host is null, since only the store call is guarded.
     */
    @Override
    public void reset(BridgeHost host) {
        if (host != null) {
            ConfigStore.getInstance().resetConfig(host, false);
        }
        BridgeManager.getInstance().getSettings().release(host);
        super.reset(host);
    }

    /**
     * Drops the host's grant map and its operation log entirely, whereas reset keeps an emptied
     * map and appends to the log.
     */
    @Override
    public void onDestroy(BridgeHost host) {
        if (host != null) {
            ConfigStore.getInstance().removeConfig(host);
        }
        super.onDestroy(host);
    }

    @Override
    public void doAction(final BridgeHost host, final JSONObject arg, final ActionCallback callback, String url) {
        super.doAction(host, arg, callback, url);

        ConfigStore.getInstance().resetConfig(host, true);
        BridgeManager.getInstance().getSettings().prepare(host);

        final String uri = arg.optString("uri");
        handleConfig(host, arg, callback,
                TextUtils.isEmpty(uri) || "null".equals(uri) || !isSameOrigin(uri, url) ? url : uri);
    }

    private static boolean isSameOrigin(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            return false;
        }
        Uri a = Uri.parse(first);
        Uri b = Uri.parse(second);
        String hostA = a.getHost();
        String schemeA = a.getScheme();
        return hostA != null && schemeA != null
                && hostA.equalsIgnoreCase(b.getHost())
                && schemeA.equalsIgnoreCase(b.getScheme())
                && a.getPort() == b.getPort();
    }

    public final void handleConfig(final BridgeHost host, final JSONObject arg, final ActionCallback callback, final String url) {
        final String appId = arg.optString("appId");
        if (TextUtils.isEmpty(appId)) {
            callback.dispatch(Response2.fail(402L, "appId is required"));
            return;
        }

        final JSONArray apiList = arg.optJSONArray("apiList");
        if (apiList == null || apiList.length() == 0) {
            callback.dispatch(Response2.fail(402L, "apiList is required"));
            return;
        }

        final String jsApiList = joinApiList(apiList);
        if (TextUtils.isEmpty(jsApiList)) {
            callback.dispatch(Response2.fail(402L, "jsAppList is required"));
            return;
        }

        // Internal URLs skip the signature check and the cache: the grant is stored at once under
        // the resolved domain, and success is sent.
        if (BridgeManager.getInstance().getProvider().isInternalUrl(host, url)) {
            String authed = BridgeManager.getInstance().getSettings().resolveDomain(host, url);
            JsApiAuthorizer.getInstance().recordAuthorization(host, authed, appId, jsApiList);
            callback.dispatch(Response2.success());
            return;
        }

        final ConfigArgs configArgs = new ConfigArgs();
        configArgs.appKey = appId;
        configArgs.jsApiList = jsApiList;
        configArgs.domain = url;
        try {
            // Missing fields become an empty string or 0 here rather than failing; any rejection
            // is left to the remote check.
            configArgs.signature = arg.optString("signature");
            configArgs.timestamp = arg.optLong("timestamp");
            configArgs.nonce = arg.optString("nonce");
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsApiAuthorizer.getInstance().authorize(host, url, configArgs, callback);
    }

    /**
     * Each element goes through optString. An array holding one empty element yields an empty
     * string, which handleConfig then rejects.
     */
    public final String joinApiList(JSONArray array) {
        if (array == null || array.length() == 0) {
            return "";
        }
        List<String> list = new ArrayList<>();
        for (int i =0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return TextUtils.join(",", list);
    }

}
