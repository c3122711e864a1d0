/*
 * Lets subclasses open a page through a final doAction that checks the host activity and url,
 * calls the subclass's toStartPage, and then hides the soft keyboard.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;

import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;

public abstract class BaseStartPageAction extends JsAbility{
    @Override
    public final void doAction(BridgeHost host, JSONObject data, ActionCallback callback, String method) {

        // Checks run before super.doAction, so a missing activity (50012) or an empty url (50001)
        // fails without reaching the base handler or toStartPage.
        if (host.getActivity() == null) {
            callback.dispatch(Response2.fail(50012, "get context error"));
            return;
        }
        String url = data.optString("url","");
        if(TextUtils.isEmpty(url)) {
            callback.dispatch(Response2.fail(50001, "url is empty"));
            return;
        }

        super.doAction(host, data, callback, method);
        toStartPage(host, data, callback, method);
        try {
            // Once the page has started, the keyboard is hidden from the focused view if there is
            // one; any error here is only printed.
            Activity activity = host.getActivity();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public abstract void toStartPage(BridgeHost host, JSONObject data, ActionCallback callback, String method);
}
