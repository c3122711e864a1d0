/*
 * Handles a bridge notification from a web page: when its type is queryfreeTrafficScene, the phone
 * value under data is saved through the Unicom free-flow helper, and any other type is ignored.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;

import org.json.JSONObject;

import app.util3.UnicomFreeFlowHelper;

import api.response.BridgeHost;

public class NotifyAppAction extends JsAbility {

    @Override
    public void doAction(BridgeHost host, JSONObject jsonObject, ActionCallback callback, String method)  {
        super.doAction(host, jsonObject, callback, method);
        if (TextUtils.equals("queryfreeTrafficScene", jsonObject.optString("type"))) {
            JSONObject data = jsonObject.optJSONObject("data");
            // A missing or non-object data field ends the call quietly; no response is dispatched
            // on any path of this action.
            if (data == null) {
                return;
            }
            String phone = data.optString("phone");
            UnicomFreeFlowHelper.INSTANCE.saveUnicomPhoneNum(phone);
        }
    }
}
