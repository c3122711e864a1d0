/*
 * Holds channel identifiers: a single channel string constant, and a companion whose shared
 * singleton instance sits beside a fixed static string array.
 */
package com.ximalaya.ting.kid.huawei.support.bloom.constant;

public interface HuaweiBloomConstant$HuaweiBloomChannel {
    String channel_hd = "hdHuawei";

    HuaweiBloomChannelValues Companion = HuaweiBloomChannelValues.instance;

    public static final class HuaweiBloomChannelValues {
        public static final HuaweiBloomChannelValues instance = new HuaweiBloomChannelValues();

        public static final String[] values = new String[]{"hdHuaweiBloom", "11649_00_100649", "APP_KEY_PLACEHOLDER", "APP_SECRET_PLACEHOLDER"};
    }
}
