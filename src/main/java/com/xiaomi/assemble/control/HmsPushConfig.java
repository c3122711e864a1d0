package com.xiaomi.assemble.control;

/**
 * The app id of the Huawei push channel, set from the push config at init.
 */
public class HmsPushConfig {
    public static String HMS_APP_ID;
}
