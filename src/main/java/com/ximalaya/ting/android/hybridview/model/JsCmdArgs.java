package com.ximalaya.ting.android.hybridview.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

import api.response.JsSdkLog;

import app.jsservice.BridgeException;

/**
 * actionArgs is not written to the Parcel, so it is null after unparcelling.
 */
public class JsCmdArgs implements Parcelable {

    private static final String TAG = "JsCmdArgs";

    private static final String CALL_NATIVE = "callNative";

    /**
     * These defaults apply only to the no-arg and Parcel constructors.
     */
    public boolean isSync = true;
    public boolean isJsSdkArgs = true;
    public String service;
    public String action;
    public String callBackKey;
    public String version;
    public JSONObject actionArgs;
    public String originalCallArgs;

    public JsCmdArgs() {
    }

    /**
     * A non-empty version prefixes the service: version "oxm" with service "audio" gives
     * "oxm_audio". isJsSdkArgs is true only for version exactly "oxm".
     */
    public JsCmdArgs(String originalCallArgs, boolean isSync, String service, String action, String version) {
        this.originalCallArgs = originalCallArgs;
        this.isSync = isSync;
        this.action = action;
        this.version = version;
        if (!TextUtils.isEmpty(version)) {
            this.service = version + "_" + service;
        } else {
            this.service = service;
        }
        isJsSdkArgs = TextUtils.equals(version, "oxm");
    }

    /**
     * Rejects null, empty, "{}" and "undefined".
     */
    public static boolean isMatchArgs(String callArgs) {
        return !TextUtils.isEmpty(callArgs) && !callArgs.equals("{}") && !callArgs.equals("undefined");
    }


    public JsCmdArgs(String originalCallArgs, boolean isSync, String service, String action, String version, String callBackKey, JSONObject actionArgs) {
        this.originalCallArgs = originalCallArgs;
        this.isSync = isSync;
        this.action = action;
        this.version = version;
        this.callBackKey = callBackKey;
        this.actionArgs = actionArgs;
        this.service = service;
        if (!TextUtils.isEmpty(version)) {
            this.service = version + "_" + service;
        } else {
            this.service = service;
        }

        isJsSdkArgs = TextUtils.equals(version, "oxm");
    }

    /**
     * Adds the "oxm_" prefix once: "a" becomes "oxm_a" and "oxm_a" stays. A null or empty service
     * leaves the field null. version is left null.
     */
    public JsCmdArgs(String service, String action, String callBackKey, JSONObject actionArgs) {
        if (!TextUtils.isEmpty(service)) {
            if (!service.startsWith("oxm_")) {
                this.service = "oxm_" + service;
            } else {
                this.service = service;
            }
        }

        this.action = action;
        this.callBackKey = callBackKey;
        this.actionArgs = actionArgs;
        isSync = false;
        isJsSdkArgs = true;
    }


    /**
     * Two forms are handled. First, method "callNative" with JSON callArgs holding cmd, key and
     * args, which gives an async call. Second, method itself is JSON with service and action,
     * which gives a sync call keeping callArgs raw. Empty callArgs always throws. A missing
     * required field throws BridgeException.
     */
    public static JsCmdArgs parse(String method, String callArgs) throws BridgeException {
        if (TextUtils.isEmpty(callArgs)) {
            JsSdkLog.warn(TAG, "jsPromoteMessage: " + method + ",callArgs:" + callArgs);
            throw new BridgeException(new Exception());
        }

        JsCmdArgs result;
        // "callNative" with callArgs "{}" or "undefined" falls to the next branch, where parsing
        // "callNative" as JSON throws.
        if (CALL_NATIVE.equals(method) && isMatchArgs(callArgs)) {
            try {
                JSONObject curCallInfo = new JSONObject(callArgs);
                JSONObject cmdInfo = curCallInfo.getJSONObject("cmd");
                String service = cmdInfo.getString("service");
                String action = cmdInfo.getString("action");
                // optString yields "" when version is absent, so no prefix is added.
                String version = cmdInfo.optString("version");
                String callBackKey = curCallInfo.getString("key");
                JSONObject actionArgs = curCallInfo.getJSONObject("args");
                result = new JsCmdArgs(callArgs, false, service, action, version, callBackKey, actionArgs);
            } catch (Exception e) {
                JsSdkLog.error(TAG, "jsPromoteMessage: " + method + ",callArgs:" + callArgs, e);
                throw new BridgeException(e);
            }
        } else if (!TextUtils.isEmpty(method)) {
            try {
                JSONObject curCallInfo = new JSONObject(method);
                String service = curCallInfo.getString("service");
                String action = curCallInfo.getString("action");
                String version = curCallInfo.optString("version");
                result = new JsCmdArgs(callArgs, true, service, action, version);
            } catch (Exception e) {
                JsSdkLog.error(TAG, "jsPromoteMessage: " + method + ",callArgs:" + callArgs, e);
                throw new BridgeException(e);
            }
        } else {
            JsSdkLog.warn(TAG, "jsPromoteMessage: " + method + ",callArgs:" + callArgs);
            throw new BridgeException(new Exception());
        }
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in JsCmdArgs(Parcel).
        dest.writeByte((byte) (isSync ? 1 : 0));
        dest.writeByte((byte) (isJsSdkArgs ? 1 : 0));
        dest.writeString(this.service);
        dest.writeString(this.action);
        dest.writeString(this.version);
        dest.writeString(this.originalCallArgs);
        dest.writeString(this.callBackKey);
    }

    /**
     * Reads in the same order as writeToParcel.
     */
    public JsCmdArgs(Parcel in) {
        this.isSync = in.readByte() != 0;
        this.isJsSdkArgs = in.readByte() != 0;
        this.service = in.readString();
        this.action = in.readString();
        this.version = in.readString();
        this.originalCallArgs = in.readString();
        this.callBackKey = in.readString();
    }

    public static final Parcelable.Creator<JsCmdArgs> CREATOR = new Parcelable.Creator<JsCmdArgs>() {
        @Override
        public JsCmdArgs createFromParcel(Parcel source) {
            return new JsCmdArgs(source);
        }

        @Override
        public JsCmdArgs[] newArray(int size) {
            return new JsCmdArgs[size];
        }
    };

    @Override
    public String toString() {
        return "JsCmdArgs{" +
                "originalCallArgs=" + originalCallArgs +
                ", isSync=" + isSync +
                ", isJsSdkArgs=" + isJsSdkArgs +
                ", service='" + service + '\'' +
                ", action='" + action + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
