/*
 * Loads a JavaScript bridge file from the app's assets and runs it inside a WebView, and also
 * checks whether a fragment's Activity is still usable. inject either reads the asset on every
 * call or, when cacheEnabled is set, defers to injectCached, which keeps the script text in a
 * static field after the first successful read. Both prefix the script with "javascript:" and hand
 * it to evaluate. The asset path and the context come from BridgeManager and its provider.
 */
package app.webutil;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import api.response.BridgeHost;
import api.response.BridgeManager;
import api.response.JsSdkLog;
import api.response.NativeBridgeProvider;

public class WebViewInjector {

    /**
     * Matches text such as version: '1.2.3' or version:"1.2.3", allowing at most one whitespace
     * character after the colon; the two quotes need not match.
     */
    public static Pattern VERSION_PATTERN = Pattern.compile("version:\\s?('|\")[0-9]+\\.[0-9]+\\.[0-9]+('|\")");
    /**
     * Null or empty until injectCached reads the asset successfully; while it stays empty, each
     * injectCached call tries the read again.
     */
    public static String cachedScript;

    /**
     * A null holder counts as not alive.
     */
    public static boolean isHolderAlive(BridgeHost holder) {
        return holder != null && isFragmentAlive(holder.getFragment());
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        /**
         * fragment已移除，指示Fragment正在被从它的宿主Activity内移除
         * Activity为空时，Fragment已不再处于应被移除的过程中，意味着该Fragment已被移除
         * Activity无效，不用做接下来的操作
         */
        if (fragment == null || fragment.isRemoving() || fragment.getActivity() == null ||
                fragment.getActivity().isFinishing()
                || fragment.getActivity().isRestricted()) {
            return false;
        }
        /*
        限制Activity是否处于活动状态   配合fragment的其他条件做一套条件
         */

        try {
            //活动或处于后台无法被销毁失效变为已销毁的Activity 表示已被销毁，不用做接下来的操作
            if (fragment.getActivity().isDestroyed()) {
                return false;
            }
        } catch (Throwable e) {
            // If isDestroyed throws, the error is printed and the fragment still counts as alive.
            e.printStackTrace();
        }

        return true;
    }

    public static boolean isDifferentFileUrl(String s, String s1) {
        return s != null
                && s.startsWith("file")
                && s1 != null
                && s1.startsWith("file")
                && !s.equals(s1) && s.length() > 8 && s1.length() > 8;
    }

    /**
     * When true, inject reads the asset once and reuses the text; when false, every inject call
     * reopens the asset.
     */
    public static boolean cacheEnabled = true;

    public static void inject(WebView webView) {
        if (cacheEnabled) {
            injectCached(webView);
            return;
        }
        String path = null;
        NativeBridgeProvider provider = BridgeManager.getInstance().getProvider();
        if (provider != null) {
            path = provider.getAssetJsFilePath();
        }

        if (TextUtils.isEmpty(path)) {
            return;
        }
        InputStream inputStream = null;
        try {
            long timerStart = System.currentTimeMillis();
            Context context = BridgeManager.getInstance().getContext();
            // Without a context nothing is injected; the finally block still runs, and
            // closeQuietly ignores the null stream.
            if (context != null) {
                inputStream = context.getAssets().open(path);
                String js = IoUtils.readAll(inputStream);
                long timerEnd = System.currentTimeMillis();
                JsSdkLog.debug("WebUtils", " read time : " + (timerEnd - timerStart));

                // The prefix lets the same string work with loadUrl if evaluate has to fall back
                // to it.
                js = "javascript:" + js;
                evaluate(webView, js);

                timerEnd = System.currentTimeMillis();
                JsSdkLog.debug("WebUtils", "inject time: " + (timerEnd - timerStart));
            }
        } catch (IOException e) {
            JsSdkLog.error("WebUtils", "inject script:'" + path + "' failed", e);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * c端webview注入缓存 存到静态的，提高js的缓存
     */
    public static void injectCached(WebView webView) {
        long timerStart = System.currentTimeMillis();
        if (TextUtils.isEmpty(cachedScript)) {
            BridgeManager instance = BridgeManager.getInstance();
            String assetJsFilePath = instance.getProvider() == null ? null : instance.getProvider().getAssetJsFilePath();
            if (TextUtils.isEmpty(assetJsFilePath) || instance.getContext() == null) {
                return;
            }
            InputStream open = null;
            try {
                open = instance.getContext().getAssets().open(assetJsFilePath);
                cachedScript = IoUtils.readAll(open);
                long timerEnd = System.currentTimeMillis();
                JsSdkLog.debug("WebUtils", " read time : " + (timerEnd - timerStart));
            } catch (IOException e) {
                JsSdkLog.error("WebUtils", "inject script:'" + assetJsFilePath + "' failed", e);
                // Returning here leaves cachedScript unset, so the next call retries the read.
                return;
            } finally {
                IoUtils.closeQuietly(open);
            }
        }

        try {
            long injectStart = System.currentTimeMillis();
            evaluate(webView, "javascript:" + cachedScript);
            long timerEnd2 = System.currentTimeMillis();
            JsSdkLog.debug("WebUtils", "inject time: " + (timerEnd2 - injectStart));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * webview的执行js
     */
    public static void evaluate(WebView webView, String js) {
        // A null WebView is ignored. If evaluateJavascript throws IllegalStateException, the same
        // string is loaded as a URL instead, which runs it because of the javascript: prefix.
        if (webView != null) {
            try {
                webView.evaluateJavascript(js, null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                webView.loadUrl(js);
            }
        }
    }
}
