// Stands in for the playback SDK's utilities (its SDK is not served by any registry): the user agent
// with which the playback screens call the playback backend.
package com.baijiayun.playback.util;

import android.content.Context;
import android.os.Build;

public class PBUtils {

    /** The system's user agent followed by the app's package and the device's model. */
    public static String getUAString(Context context) {
        String packageName = context != null ? context.getPackageName() : "";
        return System.getProperty("http.agent") + " " + packageName + " (" + Build.MODEL + ")";
    }
}
