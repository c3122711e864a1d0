/*
 * Answers a page's request for device and display facts with one JSON object: screen size in
 * pixels, density, status bar height in density-independent units, brand, model, SDK level, device
 * id, and whether night mode is on. Density, status bar height, SDK level and the dark-mode flag
 * are sent as strings, while screen width and height stay integers.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.hybridview.provider.JsAbility;
import com.ximalaya.ting.kid.TingApplication;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.DeviceInfoUtil;

import api.response.BridgeHost;
import api.response.Response2;

public class DeviceInfoAction extends JsAbility {
    @Override
    public void doAction(BridgeHost host, JSONObject params, JsAbility.ActionCallback callback, String msgBackId) {
        super.doAction(host, params, callback, msgBackId);
        JSONObject jsonObject = new JSONObject();
        try {
            Context context = TingApplication.getAppContext();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Dividing by density converts pixels to dp; for example 72 px at density 3.0 gives
            // "24.0", and string concatenation keeps the float form.
            jsonObject.put("statusBarHeight", "" + BaseUtil.getStatusBarHeight(host.getActivity()) / displayMetrics.density);
            jsonObject.put("screenWidth", displayMetrics.widthPixels);
            jsonObject.put("screenHeight", displayMetrics.heightPixels);
            jsonObject.put("pixelRatio", "" + displayMetrics.density);
            jsonObject.put("brand", android.os.Build.BRAND);
            jsonObject.put("model", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
            jsonObject.put("osVersion", "" + android.os.Build.VERSION.SDK_INT);
            jsonObject.put("appVersion", "6.10.0");
            jsonObject.put("uuid", DeviceInfoUtil.getDeviceId(context));
            jsonObject.put("idfa", DeviceInfoUtil.getDeviceId(context));
            jsonObject.put("deviceType", "android");
            // Sent as the string "true" or "false", not as a JSON boolean.
            jsonObject.put("darkMode", isDarkMode() + "");
            callback.dispatch(Response2.success(jsonObject));
        } catch (JSONException e) {
            // A JSON failure is reported to the page as -1 with the exception message.
            callback.dispatch(Response2.fail(-1L, e.getMessage()));
            e.printStackTrace();
        }
    }

    private boolean isDarkMode() {
        // Only the night bits of uiMode are compared, so an undefined night setting counts as not
        // dark.
        int mode = TingApplication.getAppContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        if (mode == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        }
        return false;
    }
}
