/*
 * Static helpers that return device and version facts as strings: a fixed engine version, the
 * device model, a JSON object of model and OS release, and the hot-update version of the current
 * bundle, looked up through the shared XMCCManager singleton.
 */
package com.ximalaya.ting.android.xmccmanager.utils;

import android.os.Build;
import android.util.Log;

import com.ximalaya.ting.android.xmccmanager.XMCCManager;
import com.ximalaya.ting.android.xmccmanager.bean.CocosBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XMHelperUtils {
    private static final String TAG = XMHelperUtils.class.getSimpleName();

    /**
     * 获取Cocos引擎版本号给js
     */
    public static String getEngineVersion() {
        // The version is a fixed literal, not read from the running engine, so it changes only
        // when this literal does.
        return "2.4.2";
    }

    /**
     * 获取系统设备信息
     */
    public static String getDeviceInfo() {
        try {
            String deviceType = Build.MODEL;
            String deviceSystemVersion = Build.VERSION.RELEASE;
            // For example, model "M1" on release "12" yields {"deviceType":"M1","osVersion":"12"};
            // key order is not fixed because the source map is a HashMap.
            final Map<String, String> params = new HashMap<>();
            params.put("deviceType", deviceType);
            params.put("osVersion", deviceSystemVersion);
            final JSONObject jsonObject = new JSONObject(params);
            return jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, "getDeviceInfo fail");
            e.printStackTrace();
            // A failure yields an empty string rather than null, so callers get a String either
            // way.
            return "";
        }
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * 获取热更版本号
     */
    public static String getResourceVersion() {
        try {
            // Returns an empty string when no bean or bundle name is set, but null if any step
            // throws, so callers must handle both empty and null.
            final CocosBean cocosBean = XMCCManager.getInstance().getCocosBean();
            if (cocosBean == null)
                return "";
            String bundleName = cocosBean.getBundleName();
            if (bundleName == null)
                return "";
            return XMCCManager.getInstance().getHotUpdateVersion(bundleName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
