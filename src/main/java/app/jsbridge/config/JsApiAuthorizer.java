/*
 * Decides whether a page URL may use the API list it asked for. authorize first rejects URLs
 * without a host. It then serves a recent grant from an in-memory cache keyed by resolved domain,
 * appKey and API list, or else asks for a remote check through the bridge provider. Each accepted
 * grant is written to ConfigStore under the resolved domain, and a remote success also refreshes
 * the cache.
 */
package app.jsbridge.config;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.model.AuthorizedResult;
import com.ximalaya.ting.android.hybridview.model.ConfigArgs;
import com.ximalaya.ting.android.hybridview.provider.JsAbility.ActionCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import api.response.BridgeHost;
import api.response.BridgeManager;
import api.response.Callback2;
import api.response.Response2;

public class JsApiAuthorizer {

    public static class JsApiAuthorizerHolder {
        public static JsApiAuthorizer instance = new JsApiAuthorizer();

        public static JsApiAuthorizer getInstance() {
            return instance;
        }
    }

    public static JsApiAuthorizer getInstance() {
        return JsApiAuthorizerHolder.getInstance();
    }

    /**
     * Maps each concatenated domain+appKey+apiList key to the time it was granted, in millis.
     * LinkedHashMap keeps insertion order, which putCache relies on to evict the oldest key.
     */
    public Map<String, Long> authorizedCache;

    public JsApiAuthorizer() {
        authorizedCache = new LinkedHashMap<>();
    }

    /**
     * Both error paths answer with code 402. On a cache hit, success is dispatched before the
     * grant is recorded in ConfigStore.
     */
    public void authorize(final BridgeHost host,
                          final String url,
                          final ConfigArgs args,
                          final ActionCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.dispatch(Response2.fail(402L, "get url error " + url));
            return;
        }
        String domain = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(domain)) {
            callback.dispatch(Response2.fail(402L, "get domain error " + url));
            return;
        }
        String resolveDomain = BridgeManager.getInstance().getSettings().resolveDomain(host, url);
        if (isCacheValid(resolveDomain, args.appKey, args.jsApiList)) {
            callback.dispatch(Response2.success());
            recordAuthorization(host, resolveDomain, args.appKey, args.jsApiList);
            return;
        }
        requestRemote(host, url, args, callback);
    }

    public void recordAuthorization(final BridgeHost host, final String url, final String appId, final String jsApiList) {
        if (host == null) {
            return;
        }
        ConfigStore.getInstance().putConfig(host, url, appId, jsApiList);
    }

    /**
     * An entry is valid while its age is at most getCacheTimeout milliseconds. For example, with a
     * timeout of 60000, a grant made 59 s ago passes and one made 61 s ago forces a remote check.
     */
    public final boolean isCacheValid(final String domain, final String appKey, final String apiList) {
        String key = domain + appKey + apiList;
        Long time = authorizedCache.get(key);
        return time != null && (System.currentTimeMillis() - time) <= BridgeManager.getInstance().getSettings().getCacheTimeout();
    }

    /**
     * Putting an existing key again updates its time but not its position. When a 31st distinct
     * key arrives, the first-inserted key is removed, so at most 30 entries are kept.
     */
    public final void putCache(final String domain, final String appKey, final String apiList) {
        String key = domain + appKey + apiList;
        authorizedCache.put(key, System.currentTimeMillis());

        if (authorizedCache.size() > 30) {
            String tmp = (String) authorizedCache.keySet().toArray()[0];
            authorizedCache.remove(tmp);
        }
    }

    public final void failWith(final ActionCallback callback, final AuthorizedResult customResult) {
        callback.dispatch(Response2.fail(customResult.ret, customResult.msg));
    }

    /**
     * Access is granted only for a non-null result with ret 0. In that case the domain is resolved
     * again at answer time, cached and recorded, and then success is sent. Any other ret is passed
     * to the page with the server's own code and message. A null result fails with 402.
     */
    public final void requestRemote(final BridgeHost host,
                               final String url,
                               final ConfigArgs configArgs,
                               final ActionCallback callback) {
        BridgeManager.getInstance().getProvider().requestCheckJsSdkApiList(
                configArgs,
                new Callback2<AuthorizedResult>() {
                    @Override
                    public void onSuccess(AuthorizedResult authorizedResult) {
                        if (authorizedResult == null) {
                            callback.dispatch(Response2.fail(402L, "authorize result error " + url));
                            return;
                        }
                        if (authorizedResult.ret == 0) {
                            String resolveDomain = BridgeManager.getInstance().getSettings().resolveDomain(host, url);
                            putCache(resolveDomain, configArgs.appKey, configArgs.jsApiList);
                            recordAuthorization(host, resolveDomain, configArgs.appKey, configArgs.jsApiList);
                            callback.dispatch(Response2.success());
                        } else {
                            failWith(callback, authorizedResult);
                        }
                    }
                }
        );
    }
}
