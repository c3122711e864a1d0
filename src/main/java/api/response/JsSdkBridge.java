/*
 * Sends commands parsed from page prompts to native ability providers and pushes the results back
 * into the page. callNative checks the arguments, has BridgeManager load the provider registry and
 * finds the provider. It then either returns the synchronous result or starts an async call whose
 * callback delivers the result later. callbackH5 and callbackYA differ only in the JavaScript
 * object they call: _xmJsBridge for JS-SDK commands and YA for legacy ones. Each turns the result
 * into text on a background thread, then evaluates script through the shared main-looper handler.
 */
package api.response;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.ximalaya.ting.android.hybridview.model.JsCmdArgs;
import com.ximalaya.ting.android.hybridview.provider.AbilityProvider;
import com.ximalaya.ting.android.hybridview.provider.JsAbility;
import com.ximalaya.ting.android.hybridview.provider.ProviderManager;

import java.lang.ref.WeakReference;

import app.jsservice.BridgeException;
import app.jsservice.ForbiddenCallException;
import app.jsservice.ServiceNotFoundException;
import app.webutil.ThreadUtils;
import app.webutil.WebViewInjector;

public class JsSdkBridge {

    public static class InstanceHolder {
        public static JsSdkBridge instance = new JsSdkBridge();

        public static JsSdkBridge getInstance() {
            return instance;
        }
    }

    public JsSdkBridge() {

    }

    public static JsSdkBridge getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * Passed to ThreadUtils.runOn so that the liveness check and the WebView evaluate run together
     * on the handler created for the main looper.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static switch: while it stays true, commands not flagged as JS-SDK are still dispatched, and
     * setting it false makes callNative throw ForbiddenCallException for them.
     */
    public static boolean allowLegacyCalls = true;

    /**
     * H5调用原生
     * @param host BridgeHost
     * @param url weburl
     * @param jsCmdArgs 方法
     * @return 方法返回数据
     */
    public Response2 callNative(BridgeHost host, String url, final JsCmdArgs jsCmdArgs) throws Throwable {
        // A null command is refused with a BridgeException before anything is logged or
        // dispatched.
        if (jsCmdArgs == null) {
            throw new BridgeException(new Exception("no js cmd args"));
        }

        if (JsSdkLog.debug) {
            JsSdkLog.debug("JsSdkBridge", "jsCmdArgs:" + jsCmdArgs.toString());
        }

        if (!jsCmdArgs.isJsSdkArgs && !allowLegacyCalls) {
            throw new ForbiddenCallException();
        }

        // Makes sure the registry class has been constructed before findProvider below runs; after
        // the first success this call does nothing.
        BridgeManager.getInstance().loadProvider();

        // A command with no matching provider throws ServiceNotFoundException carrying the service
        // name, which the chrome client turns into failure code 6.
        final AbilityProvider ability = ProviderManager.getInstance().findProvider(jsCmdArgs);
        if (ability == null) {
            throw new ServiceNotFoundException(jsCmdArgs.service);
        }

        //同步调用
        if (jsCmdArgs.isSync) {
            // A synchronous command returns the provider's own result directly. The chrome client
            // confirms the prompt with it, and no callback is scheduled.
            return ability.execSync(host, jsCmdArgs, url);
        }

        try {
            // The callback holds the host only through a weak reference, so a pending async call
            // does not keep the page reachable. The key and flag are copied into finals so the
            // callback does not need jsCmdArgs.
            final WeakReference<BridgeHost> hostRef = new WeakReference<>(host);
            final String callbackKey = jsCmdArgs.callBackKey;
            final boolean isJsSdkArgs = jsCmdArgs.isJsSdkArgs;
            ability.execAsync(host, jsCmdArgs, url, new JsAbility.ActionCallback() {
                @Override
                public void onResult(Response2 jsResult) {
                    BridgeHost hostRef1 = null;
                    if (hostRef != null) {
                        hostRef1 = hostRef.get();
                    }
                    // A result that arrives after isHolderAlive rejects the host is dropped with a
                    // warning, not evaluated.
                    if (!WebViewInjector.isHolderAlive(hostRef1)) {
                        JsSdkLog.warn("JsSdkBridge", "callNative callback:cannot access WebView now, probably already destroyed..");
                        return;
                    }
                    if (JsSdkLog.debug) {
                        JsSdkLog.debug("JsSdkBridge", "callback:" + jsResult);
                    }
                    // The flag copied at dispatch time picks the JavaScript receiver, so a JS-SDK
                    // command is always answered through _xmJsBridge and a legacy one through YA.
                    if (isJsSdkArgs) {
                        callbackH5(hostRef1, jsResult, callbackKey);
                    } else {
                        callbackYA(hostRef1, jsResult, callbackKey);
                    }

                }

            });
        } catch (Exception e) {
            throw e;
        }

        // An async call answers the prompt at once with a plain success; the provider's real
        // result reaches the page later through the callback above.
        return Response2.success();
    }


    /**
     * 返回数据给h5
     * @param host BridgeHost
     * @param result 返回数据填充到可执行js的字符串中
     * @param callBackKey 根据此唯一key才能调用到正确的JsApi
     */
    public void callbackH5(final BridgeHost host, final Response2 result, final String callBackKey) {
        // With no host or no result there is nothing to send, so nothing is scheduled.
        if (host == null || result == null) {
            return;
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // A TextResponse is sent as its raw text, anything else through toString. The
                // string is inserted unquoted as the second script argument, so it must already be
                // a valid JavaScript expression such as JSON.
                final String resultJson = (result instanceof TextResponse) ? ((TextResponse) result).getText() : result.toString();
                ThreadUtils.runOn(new Runnable() {
                    @Override
                    public void run() {
                        // Liveness is checked again here, just before evaluating, because the page
                        // may have been destroyed while the text was being prepared.
                        if (!host.isAlive()) {
                            JsSdkLog.warn("JsSdkBridge", "callbackJS:cannot access WebView now, probably already destroyed..");
                            return;
                        }
                        if (JsSdkLog.debug) {
                            JsSdkLog.debug("JsSdkBridge", "callbackJSSdk: " + resultJson);
                        }
                        // The key is placed inside single quotes as is. For example, key cb1 and
                        // result {"ret":0} give javascript:_xmJsBridge.callH5('cb1',{"ret":0}).
                        WebViewInjector.evaluate(host.getWebView(), String.format("javascript:_xmJsBridge.callH5('%s',%s)", callBackKey, resultJson));
                    }
                }, handler);
            }
        });
    }

    /**
     * 返回数据给h5
     * @param host BridgeHost
     * @param result 返回数据填充到可执行js的字符串中
     * @param callBackKey 根据此唯一key才能调用到正确的JsApi
     */
    public void callbackYA(final BridgeHost host, final Response2 result, final String callBackKey) {
        if (host == null || result == null) {
            return;
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final String resultJson = (result instanceof TextResponse) ? ((TextResponse) result).getText() : result.toString();
                ThreadUtils.runOn(new Runnable() {
                    @Override
                    public void run() {
                        if (!host.isAlive()) {
                            JsSdkLog.warn("JsSdkBridge", "callbackJS:cannot access WebView now, probably already destroyed..");
                            return;
                        }
                        if (JsSdkLog.debug) {
                            JsSdkLog.debug("JsSdkBridge", "callbackJSSdk: " + resultJson);
                        }
                        // Same steps as callbackH5, but the script targets YA.callH5. For example,
                        // key cb1 gives javascript:YA.callH5('cb1',...).
                        WebViewInjector.evaluate(host.getWebView(), String.format("javascript:YA.callH5('%s',%s)", callBackKey, resultJson));
                    }
                }, handler);
            }
        });
    }


    /**
     * 处理h5调用原生，返回数据给h5
     */
    public boolean handlePromptResult(BridgeHost host, JsCmdArgs jsCmdArgs, JsPromptResult jsPromptResult, Response2 result) {
        // Returns false without confirming the prompt when there is no result.
        if (result == null) {
            return false;
        }
        if (jsPromptResult != null) {
            // The prompt is confirmed with the result text first, so the page's prompt() call
            // returns it straight away.
            jsPromptResult.confirm(result.toString());
        }
        if (jsCmdArgs != null) {
            // The result is also pushed through the callback, but only for async commands with a
            // non-empty key, so an async caller waiting on that key receives the failure too.
            if (!jsCmdArgs.isSync && !TextUtils.isEmpty(jsCmdArgs.callBackKey)) {
                if (jsCmdArgs.isJsSdkArgs) {
                    callbackH5(host, result, jsCmdArgs.callBackKey);
                } else {
                    callbackYA(host, result, jsCmdArgs.callBackKey);
                }
            }
        }
        return true;
    }


}
