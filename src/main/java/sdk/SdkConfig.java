/*
 * Holds the settings for SDK start-up, assembled with the nested Builder. The setters chain on one
 * Builder, build() copies its five fields into a new SdkConfig, and the getters read them back.
 * The fields are public and not final, so a config can still be changed after it is built.
 */
package sdk;

import androidx.annotation.Nullable;

import sdk.report.XuidManager;

public class SdkConfig {

    /**
     * The false initializer is always overwritten by the constructor, which copies the builder's
     * flag; an unset flag ends up false either way.
     */
    public boolean enabled = false;
    public String userId;
    public String channel;
    @Nullable
    public XuidManager.InitListener listener;
    @Nullable
    public DeviceInfo2 deviceInfo;

    /**
     * Values are copied when build() runs, so later changes to the builder do not alter configs
     * already built. Each built config still shares the same listener and deviceInfo objects.
     */
    public SdkConfig(Builder builder) {
        this.enabled = Builder.isEnabled(builder);
        this.userId = Builder.getUserId(builder);
        this.channel = Builder.getChannel(builder);
        this.deviceInfo = Builder.getDeviceInfo(builder);
        this.listener = Builder.getListener(builder);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannel() {
        return channel;
    }

    @Nullable
    public DeviceInfo2 getDeviceInfo() {
        return deviceInfo;
    }

    @Nullable
    public XuidManager.InitListener getListener() {
        return listener;
    }

    public static final class Builder {
        public boolean enabled;
        public String userId;
        public String channel;
        public XuidManager.InitListener listener;
        public DeviceInfo2 deviceInfo;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setListener(XuidManager.InitListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDeviceInfo(DeviceInfo2 deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        /**
         * Each call makes a new SdkConfig, and fields left unset come through as null, or as false
         * for enabled.
         */
        public SdkConfig build() {
            return new SdkConfig(this);
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static String getUserId(Builder builder) {
            return builder.userId;
        }

        public static String getChannel(Builder builder) {
            return builder.channel;
        }

        public static XuidManager.InitListener getListener(Builder builder) {
            return builder.listener;
        }

        public static DeviceInfo2 getDeviceInfo(Builder builder) {
            return builder.deviceInfo;
        }

    }
}
