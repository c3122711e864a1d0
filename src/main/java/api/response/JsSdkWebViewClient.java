/*
 * WebViewClient that resets every page listener on the host whenever a page of a matching kind
 * starts loading. It also intercepts one fixed marker URL and calls WebViewInjector.inject instead
 * of navigating.
 */
package api.response;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Set;

import app.webutil.WebViewInjector;

public class JsSdkWebViewClient extends WebViewClient {

    public BridgeHost host;

    public JsSdkWebViewClient(BridgeHost host) {
        this.host = host;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        if (url.startsWith("file://") || url.contains("//component.xm") || (url.startsWith("http") && !url.endsWith(".apk"))
                || url.startsWith("about:blank")) {
            // Reset page listeners
            Set<PageListener> l = host.getPageListeners();
            if (l != null) {
                try {
                    // An exception from one listener ends the loop, so listeners later in the set
                    // are not reset for that page.
                    for (PageListener pageListener : l) {
                        pageListener.reset(host);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 拦截注入组件的链接
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true keeps the WebView from loading the marker URL; any other URL returns
        // false and loads normally.
        if ("iting://inject.component.oxm".equals(url)) {
            WebViewInjector.inject(webView);
            return true;
        }
        return false;
    }

}
