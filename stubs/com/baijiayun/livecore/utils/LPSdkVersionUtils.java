// Stand-in for the live SDK core's version helper (the SDK core is not part of this build).
package com.baijiayun.livecore.utils;

public class LPSdkVersionUtils {
    private static final String SDK_VERSION = "0.0.0";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
