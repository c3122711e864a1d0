// Stand-in for the Youzan shop SDK's browser view: a plain X5 WebView. No shop service is reachable
// here, so subscribed shop events never fire and a synced token is only held.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;

public class YouzanBrowser extends WebView {

    private YouzanToken token;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void subscribe(Object event) {
    }

    /**
     * Goes one page back in the web history; true when there was a page to go back to.
     */
    public boolean pageGoBack() {
        if (!canGoBack()) {
            return false;
        }
        goBack();
        return true;
    }

    public void sync(YouzanToken token) {
        this.token = token;
    }
}
