/*
 * Forwards URLs from a WebView to a single static callback shared by all callers; when no callback
 * is set, dispatching does nothing.
 */
package app.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebUrlDispatcher
{

    public interface UrlCallback
    {
        void onUrl(WebView webView, String url);
    }

    public static UrlCallback callback;

    public static void dispatchRequest(WebView webView, WebResourceRequest request)
    {
        if (callback != null && request != null && request.getUrl() != null)
        {
            // The request URL is converted to a string so both dispatch paths hand the callback
            // the same form.
            String url = request.getUrl().toString();
            callback.onUrl(webView, url);
        }
    }

    public static void dispatchUrl(WebView webView, String url)
    {
        // Reading the static field once means the null check and the call use the same callback
        // even if it is replaced in between.
        UrlCallback current = callback;
        if (current == null) return;
        current.onUrl(webView, url);
    }

}
