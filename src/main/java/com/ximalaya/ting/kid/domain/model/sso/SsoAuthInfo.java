/*
 * Carries the parameters of an authorization request: app key, redirect URI, state, device id,
 * package id, client OS type, auth type and third-party app name. It converts them to and from a
 * Bundle with fixed string keys, and to and from a Parcel in a fixed field order. The default
 * constructor fills every field with "". The Bundle parser, by contrast, stores null for any key
 * that is absent.
 */
package com.ximalaya.ting.kid.domain.model.sso;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SsoAuthInfo implements Parcelable {
    /**
     * Reads the eight strings in exactly the order writeToParcel writes them. Reordering either
     * side without the other puts each value into the wrong field, with no error raised.
     */
    public static final Creator<SsoAuthInfo> CREATOR = new Creator<SsoAuthInfo>() {
        @Override
        public SsoAuthInfo createFromParcel(Parcel parcel) {
            // Starts from the all-"" default, but each setter below overwrites its field with
            // whatever the parcel held, including null.
            SsoAuthInfo ssoAuthInfo = new SsoAuthInfo();
            ssoAuthInfo.setAppKey(parcel.readString());
            ssoAuthInfo.setRedirectUrl(parcel.readString());
            ssoAuthInfo.setState(parcel.readString());
            ssoAuthInfo.setDeviceId(parcel.readString());
            ssoAuthInfo.setPackageId(parcel.readString());
            ssoAuthInfo.setClientOsType(parcel.readString());
            ssoAuthInfo.setObtainAuthType(parcel.readString());
            ssoAuthInfo.setThirdAppName(parcel.readString());
            return ssoAuthInfo;
        }

        @Override
        public SsoAuthInfo[] newArray(int i) {
            return new SsoAuthInfo[i];
        }
    };
    private String mAppKey;
    private String mClientOsType;
    private String mDeviceId;
    private String mObtainAuthType;
    private String mPackageId;
    private String mRedirectUrl;
    private String mState;
    private String mThirdAppName;

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public SsoAuthInfo() {
        this.mAppKey = "";
        this.mRedirectUrl = "";
        this.mState = "";
        this.mDeviceId = "";
        this.mPackageId = "";
        this.mClientOsType = "";
        this.mObtainAuthType = "";
        this.mThirdAppName = "";
    }

    /**
     * The bundle must not be null, or the first getString throws NullPointerException. A key that
     * is absent gives a null field, not "". The keys match getAuthBundle, including "redirect_uri"
     * and "pack_id", so a bundle from getAuthBundle parses back to the same values.
     */
    public static SsoAuthInfo parseBundleData(Bundle bundle) {
        String appKey = bundle.getString("app_key");
        String redirectUrl = bundle.getString("redirect_uri");
        String state = bundle.getString("state");
        String deviceId = bundle.getString("device_id");
        String packageId = bundle.getString("pack_id");
        String clientOsType = bundle.getString("client_os_type");
        String obtainAuthType = bundle.getString("obtain_auth_type");
        String thirdAppName = bundle.getString("third_app_name");
        return new SsoAuthInfo(appKey, redirectUrl, state, deviceId, packageId, clientOsType, obtainAuthType, thirdAppName);
    }

    /**
     * Writes all eight fields under the same keys parseBundleData reads. A null field is stored as
     * a null string value under its key.
     */
    public Bundle getAuthBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("app_key", this.mAppKey);
        bundle.putString("redirect_uri", this.mRedirectUrl);
        bundle.putString("state", this.mState);
        bundle.putString("device_id", this.mDeviceId);
        bundle.putString("pack_id", this.mPackageId);
        bundle.putString("client_os_type", this.mClientOsType);
        bundle.putString("obtain_auth_type", this.mObtainAuthType);
        bundle.putString("third_app_name", this.mThirdAppName);
        return bundle;
    }

    /**
     * The flags argument is ignored; the same eight strings are written in the same order in every
     * case.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mAppKey);
        parcel.writeString(this.mRedirectUrl);
        parcel.writeString(this.mState);
        parcel.writeString(this.mDeviceId);
        parcel.writeString(this.mPackageId);
        parcel.writeString(this.mClientOsType);
        parcel.writeString(this.mObtainAuthType);
        parcel.writeString(this.mThirdAppName);
    }

    /**
     * Stores the arguments as given, with no null-to-"" conversion; parseBundleData relies on this
     * to pass its values through unchanged.
     */
    public SsoAuthInfo(String appKey, String redirectUrl, String state, String deviceId, String packageId, String clientOsType, String obtainAuthType, String thirdAppName) {
        this.mAppKey = appKey;
        this.mRedirectUrl = redirectUrl;
        this.mState = state;
        this.mDeviceId = deviceId;
        this.mPackageId = packageId;
        this.mClientOsType = clientOsType;
        this.mObtainAuthType = obtainAuthType;
        this.mThirdAppName = thirdAppName;
    }

    public String getAppKey() {
        return this.mAppKey;
    }

    public String getClientOsType() {
        return this.mClientOsType;
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public String getObtainAuthType() {
        return this.mObtainAuthType;
    }

    public String getPackageId() {
        return this.mPackageId;
    }

    public String getRedirectUrl() {
        return this.mRedirectUrl;
    }

    public String getState() {
        return this.mState;
    }

    public String getThirdAppName() {
        return this.mThirdAppName;
    }

    public void setAppKey(String appKey) {
        this.mAppKey = appKey;
    }

    public void setClientOsType(String clientOsType) {
        this.mClientOsType = clientOsType;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setObtainAuthType(String obtainAuthType) {
        this.mObtainAuthType = obtainAuthType;
    }

    public void setPackageId(String packageId) {
        this.mPackageId = packageId;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.mRedirectUrl = redirectUrl;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public void setThirdAppName(String thirdAppName) {
        this.mThirdAppName = thirdAppName;
    }
}
