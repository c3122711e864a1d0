// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves. Its push
// service is PushServiceStandIn: a token on registering, messages to the app's receiver.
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
