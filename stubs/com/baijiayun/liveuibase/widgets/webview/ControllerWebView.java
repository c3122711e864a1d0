// Stands in for the live UI SDK's shop web view (its SDK is not served by any registry): the
// WebView in which the room shows a product page to the host app's shop callbacks.
package com.baijiayun.liveuibase.widgets.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ControllerWebView extends WebView {

    public ControllerWebView(Context context) {
        super(context);
    }

    public ControllerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
