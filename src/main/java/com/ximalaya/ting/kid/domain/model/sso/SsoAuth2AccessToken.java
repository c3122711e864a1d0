/*
 * Holds an OAuth-style token set (access and refresh token, expiry, scope, uid, device id), all
 * kept as strings. It can be built from a JSON response or from a Bundle and written back to a
 * Bundle, and both directions use the same KEY_ constants. Every field starts as "", and the
 * parsers return null instead of throwing when the input cannot be used.
 */
package com.ximalaya.ting.kid.domain.model.sso;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SsoAuth2AccessToken {

    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_EXPIRES_IN = "expires_in";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_SCOPE = "scope";
    public static final String KEY_UID = "uid";
    private String mAccessToken;
    private String mDeviceId;
    private String mExpiresIn;
    private String mRefreshToken;
    private String mScope;
    private String mUid;

    /**
     * Sets every field to "", so a fresh token has no null fields unless a setter is later passed
     * null.
     */
    public SsoAuth2AccessToken() {
        this.mAccessToken = "";
        this.mRefreshToken = "";
        this.mExpiresIn = "";
        this.mScope = "";
        this.mUid = "";
        this.mDeviceId = "";
    }


    /**
     * Returns null for null or empty text, for text with no "{", and for text that JSONObject
     * cannot parse. Any of the five string keys that is missing becomes "" through optString.
     */
    public static SsoAuth2AccessToken parseAccessToken(String json) {
        // A cheap check before parsing. Text such as "x{" still passes it, then fails in the
        // JSONObject constructor and ends in the catch block.
        if (!TextUtils.isEmpty(json) && json.indexOf("{") >= 0) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                SsoAuth2AccessToken ssoAuth2AccessToken = new SsoAuth2AccessToken();
                ssoAuth2AccessToken.setToken(jsonObject.optString(KEY_ACCESS_TOKEN));
                ssoAuth2AccessToken.setExpiresIn(jsonObject.optString(KEY_EXPIRES_IN));
                ssoAuth2AccessToken.setRefreshToken(jsonObject.optString(KEY_REFRESH_TOKEN));
                ssoAuth2AccessToken.setScope(jsonObject.optString(KEY_SCOPE));
                // uid is read as a string, so a missing uid becomes "0", and any other value is
                // kept as sent.
                ssoAuth2AccessToken.setUid(jsonObject.optString(KEY_UID, "0"));
                ssoAuth2AccessToken.setDeviceId(jsonObject.optString(KEY_DEVICE_ID));
                return ssoAuth2AccessToken;
            } catch (JSONException e) {
                // The parse error is only printed; the caller gets the null below and cannot tell
                // a malformed response from an empty one.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes all six fields under the KEY_ constants. parseAccessToken(Bundle) reads the same
     * keys, so a round trip gives back the same values, except that a null field comes back as "".
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UID, this.mUid);
        bundle.putString(KEY_ACCESS_TOKEN, this.mAccessToken);
        bundle.putString(KEY_REFRESH_TOKEN, this.mRefreshToken);
        bundle.putString(KEY_EXPIRES_IN, this.mExpiresIn);
        bundle.putString(KEY_SCOPE, this.mScope);
        bundle.putString(KEY_DEVICE_ID, this.mDeviceId);
        return bundle;
    }

    /**
     * Reads the keys that toBundle writes. A null bundle gives null, but absent keys become "", so
     * no field is left null. uid is taken as a string here, as in the JSON path.
     */
    public static SsoAuth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        SsoAuth2AccessToken ssoAuth2AccessToken = new SsoAuth2AccessToken();
        ssoAuth2AccessToken.setUid(getString(bundle, KEY_UID, ""));
        ssoAuth2AccessToken.setToken(getString(bundle, KEY_ACCESS_TOKEN, ""));
        ssoAuth2AccessToken.setExpiresIn(getString(bundle, KEY_EXPIRES_IN, ""));
        ssoAuth2AccessToken.setRefreshToken(getString(bundle, KEY_REFRESH_TOKEN, ""));
        ssoAuth2AccessToken.setScope(getString(bundle, KEY_SCOPE, ""));
        ssoAuth2AccessToken.setDeviceId(getString(bundle, KEY_DEVICE_ID, ""));
        return ssoAuth2AccessToken;
    }

    /**
     * Returns defaultValue when the bundle is null, the key is absent, or the stored value is
     * null. Bundle.getString also returns null when the key holds a value that is not a String, so
     * that case gives the default too.
     */
    private static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        String string = bundle.getString(key);
        return string != null ? string : defaultValue;
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public String getExpiresIn() {
        return this.mExpiresIn;
    }

    public String getRefreshToken() {
        return this.mRefreshToken;
    }

    public String getScope() {
        return this.mScope;
    }

    public String getToken() {
        return this.mAccessToken;
    }

    public String getUid() {
        return this.mUid;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setExpiresIn(String expiresIn) {
        this.mExpiresIn = expiresIn;
    }

    public void setRefreshToken(String refreshToken) {
        this.mRefreshToken = refreshToken;
    }

    public void setScope(String scope) {
        this.mScope = scope;
    }

    public void setToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    /**
     * Lists the six fields in the order uid, access token, refresh token, expiry, scope, device
     * id, each with its JSON key as label.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("uid: ");
        stringBuilder.append(this.mUid);
        stringBuilder.append(", access_token: : ");
        stringBuilder.append(this.mAccessToken);
        stringBuilder.append(", refresh_token: : ");
        stringBuilder.append(this.mRefreshToken);
        stringBuilder.append(", expires_in: : ");
        stringBuilder.append(this.mExpiresIn);
        stringBuilder.append(", scope: : ");
        stringBuilder.append(this.mScope);
        stringBuilder.append(", device_id: : ");
        stringBuilder.append(this.mDeviceId);
        return stringBuilder.toString();
    }
}
