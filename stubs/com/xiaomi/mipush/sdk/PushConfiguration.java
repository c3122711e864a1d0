// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves. There is no
// push service here: registration never completes, so no token and no message ever arrives.
package com.xiaomi.mipush.sdk;

/**
 * Which phone makers' push channels MiPush may use.
 */
public class PushConfiguration {
    private boolean openHmsPush;
    private boolean openCOSPush;
    private boolean openFTOSPush;

    public static class PushConfigurationBuilder {
        private final PushConfiguration configuration = new PushConfiguration();

        public PushConfigurationBuilder openHmsPush(boolean open) {
            configuration.openHmsPush = open;
            return this;
        }

        public PushConfigurationBuilder openCOSPush(boolean open) {
            configuration.openCOSPush = open;
            return this;
        }

        public PushConfigurationBuilder openFTOSPush(boolean open) {
            configuration.openFTOSPush = open;
            return this;
        }

        public PushConfiguration build() {
            return configuration;
        }
    }
}
