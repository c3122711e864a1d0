/*
 * Fetches the device token from the shared EncryptUtil instance, keeps the latest value in a
 * static field and logs it. A null context returns an empty string and leaves that field as it
 * was.
 */
package com.ximalaya.ting.android.encryptservice;

import android.content.Context;

import androidx.annotation.Nullable;

import app.util5.Logger2;

public class DeviceTokenUtil {
    public static String mDeviceToken;
    private static XuidProvider mXuidProvider;

    public static String getDeviceToken(@Nullable Context context, boolean flag) {
        if (context == null) {
            return "";
        }

        // Each call asks the native side again rather than reusing mDeviceToken, and overwrites
        // the field with whatever comes back.
        mDeviceToken = EncryptUtil.getInstance(context).getToken(context);
        Logger2.i("DeviceUtile", "###########&&&&&&uuid=====================" + mDeviceToken);
        return mDeviceToken;
    }

    public static String getDeviceToken(@Nullable Context context) {
        return getDeviceToken(context, true);
    }

    // The given provider is not stored
    public static void setXuidProvider(XuidProvider provider) {
    }

    public interface XuidProvider {}
}
