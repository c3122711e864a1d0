/*
 * Returns the current UBT source list from XmTraceApi to the page as Gson-serialised JSON text.
 * Missing info, a missing list or any thrown exception all yield the text "[]" as a success, so
 * the page never receives a failure from this action.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import com.google.gson.Gson;
import com.ximalaya.ting.android.hybridview.provider.JsAbility;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.android.xmtrace.model.UbtSourceInfo;

import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;

public class UbtSourceFetchAction extends JsAbility {
    @Override
    public void doAction(BridgeHost host, JSONObject data, ActionCallback callback, String method) {
        super.doAction(host, data, callback, method);
        try {
            UbtSourceInfo sourceInfo = XmTraceApi.getInstance().getUbtSource();
            if (sourceInfo != null && sourceInfo.ubtSource != null) {
                callback.dispatch(Response2.success(new Gson().toJson(sourceInfo.ubtSource)));
            } else {
                callback.dispatch(Response2.success("[]"));
            }
        } catch (Exception e) {
            callback.dispatch(Response2.success("[]"));
        }
    }
}
