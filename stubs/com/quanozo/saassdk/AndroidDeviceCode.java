// Stands in for the picture-book reader SDK's device id helper (its SDK is not served by any
// registry): the device's ANDROID_ID, also used as the code given to the viewer.
package com.quanozo.saassdk;

import android.content.Context;
import android.provider.Settings;

class AndroidDeviceCode {

    static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    static String getDeviceCode(Context context) {
        return getDeviceId(context);
    }
}
