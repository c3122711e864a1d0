// Stands in for the live UI SDK's script bridge object of its web pages (its SDK is not served by
// any registry): a page script sends a message (JSON text) through send(), as it does to the
// SDK's browser window bridge, and the message goes to the callback.
package com.baijiayun.liveuibase.widgets;

import android.webkit.JavascriptInterface;

public class JSObj {

    public interface MessageCallback {
        void onMessage(String message);
    }

    private final MessageCallback callback;

    public JSObj(MessageCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void send(String message) {
        if (callback != null) {
            callback.onMessage(message);
        }
    }
}
