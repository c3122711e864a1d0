package com.xiaomi.assemble.control;

/**
 * The app key and secret of the OPPO push channel, set from the push config at init.
 */
public class COSPushConfig {
    public static String COS_APP_KEY;
    public static String COS_APP_SECRET;
}
