// Stands in for the live SDK's cloud image helper (its SDK is not served by any registry): asks the
// image's cloud storage for a resized copy through the storage's image-process query.
package com.baijiayun.livebase.utils;

import android.text.TextUtils;

public class AliCloudImageUtil {

    public static String getScaledUrl(String url, String mode, int width, int height) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return url;
        }
        String separator = url.contains("?") ? "&" : "?";
        return url + separator + "x-oss-process=image/resize," + mode + ",w_" + width + ",h_" + height;
    }
}
