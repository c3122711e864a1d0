/*
 * Callbacks and views that JsPayBridge needs from the screen that hosts the payment web page.
 */
package pay.webbridge;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public interface PayHost {

    void reportResult(String json, int code, String msg);

    void onPaySucceeded();

    void setLifecycleCallback(LifecycleCallback callback);

    WebView getWebView();

    Activity getActivity();

    /**
     * @return true 可以刷新 ui
     */
    boolean canUpdateUi();
}
