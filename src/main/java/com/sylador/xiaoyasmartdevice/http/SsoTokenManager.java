/*
 * Keeps the signed-in token set (uid, access and refresh tokens, expiry, scope, device id) in
 * memory and writes each value to the application's SharedPreferences when it is set. The getters
 * are lazy: each returns its cached field and reads preferences only while the field is empty, or
 * 0 for the expiry, so the values survive a process restart. saveXmlyAccessToken fills every field
 * from a token bean through the setters. One instance is shared through getSingleInstance.
 */
package com.sylador.xiaoyasmartdevice.http;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication;
import com.ximalaya.ting.android.framework.util.SharedPreferencesUtil;
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.XmlyAuth2SsoTokenBean;

public class SsoTokenManager {

    /**
     * An empty string and 0 are the "not loaded" markers that the getters test before falling back
     * to preferences.
     */
    private String mUid = "";
    private String mAccessToken = "";
    private String mRefreshToken = "";
    private long mExpiresAtMillis = 0;
    private long mExpiresIn = 0;
    private String mScope = "";
    private String mDeviceId = "";

    /**
     * These keys are shared between the setters and the lazy getters. Renaming one leaves values
     * stored under the old key unread.
     */
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRES_AT_TIME = "expires_at_time";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_SCOPE = "scope";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * volatile lets the double-checked lock below publish a fully constructed instance to other
     * threads.
     */
    private static volatile SsoTokenManager userInfoManager;
    public static SsoTokenManager getSingleInstance() {
        if (null == userInfoManager) {
            synchronized (SsoTokenManager.class) {
                if (null == userInfoManager) {
                    userInfoManager = new SsoTokenManager();
                }
            }
        }
        return userInfoManager;
    }

    public String getAccessToken() {
        // Whatever the store returns is cached. If that is empty, the next call reads preferences
        // again.
        if (TextUtils.isEmpty(mAccessToken)) {
            mAccessToken = SharedPreferencesUtil.getInstance(SmartDeviceApplication.getApplication()).getString(KEY_ACCESS_TOKEN);
        }

        return mAccessToken;
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = SharedPreferencesUtil.getInstance(SmartDeviceApplication.getApplication()).getString(KEY_DEVICE_ID);
        }

        return mDeviceId;
    }

    public long getExpiresAtMillis() {
        // A stored expiry of 0 looks the same as "not loaded", so in that case it is re-read on
        // every call.
        if (mExpiresAtMillis == 0) {
            mExpiresAtMillis = SharedPreferencesUtil.getInstance(SmartDeviceApplication.getApplication()).getLong(KEY_EXPIRES_AT_TIME);
        }
        return mExpiresAtMillis;
    }

    public String getRefreshToken() {
        if (TextUtils.isEmpty(mRefreshToken)) {
            mRefreshToken = SharedPreferencesUtil.getInstance(SmartDeviceApplication.getApplication()).getString(KEY_REFRESH_TOKEN);
        }
        return mRefreshToken;
    }

    public String getScope() {
        if (TextUtils.isEmpty(mScope)) {
            mScope = SharedPreferencesUtil.getInstance(SmartDeviceApplication.getApplication()).getString(KEY_SCOPE);
        }
        return mScope;
    }

    public String getUid() {
        if (TextUtils.isEmpty(mUid)) {
            mUid = SharedPreferencesUtil.getInstance(SmartDeviceApplication.getApplication()).getString(KEY_UID);
        }

        return mUid;
    }

    /**
     * tokenBean must be non-null. Each setter writes to preferences at once, so if one throws, the
     * fields set before it stay saved.
     */
    public void saveXmlyAccessToken(XmlyAuth2SsoTokenBean tokenBean) {
        setUid(tokenBean.getUid());
        setAccessToken(tokenBean.getToken());
        setRefreshToken(tokenBean.getRefreshToken());
        setExpiresAtMillis(tokenBean.getExpiresAt());
        setExpiresIn(tokenBean.getExpiresAt());
        setScope(tokenBean.getScope());
        setDeviceId(tokenBean.getDeviceId());
    }

    public void setAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
        SharedPreferencesUtil.getInstance(SmartDeviceApplication.getApplication()).saveString(KEY_ACCESS_TOKEN, this.mAccessToken);
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
        SharedPreferencesUtil.getInstance(SmartDeviceApplication.getApplication()).saveString(KEY_DEVICE_ID, this.mDeviceId);
    }

    public void setExpiresAtMillis(long mExpiresAtMillis) {
        this.mExpiresAtMillis = mExpiresAtMillis;
        SharedPreferencesUtil.getInstance(SmartDeviceApplication.getApplication()).saveLong(KEY_EXPIRES_AT_TIME, this.mExpiresAtMillis);
    }

    public void setRefreshToken(String mRefreshToken) {
        this.mRefreshToken = mRefreshToken;
        SharedPreferencesUtil.getInstance(SmartDeviceApplication.getApplication()).saveString(KEY_REFRESH_TOKEN, this.mRefreshToken);
    }

    public void setScope(String mScope) {
        this.mScope = mScope;
        SharedPreferencesUtil.getInstance(SmartDeviceApplication.getApplication()).saveString(KEY_SCOPE, this.mScope);
    }

    public void setUid(String mUid) {
        this.mUid = mUid;
        SharedPreferencesUtil.getInstance(SmartDeviceApplication.getApplication()).saveString(KEY_UID, mUid);
    }

    /**
     * Unlike the other setters, this keeps the value in memory only, and no getter here returns
     * it.
     */
    public void setExpiresIn(long mExpiresIn) {
        this.mExpiresIn = mExpiresIn;
    }
}
