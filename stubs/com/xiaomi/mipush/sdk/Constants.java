// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves. Its push
// service is PushServiceStandIn: a token on registering, messages to the app's receiver.
package com.xiaomi.mipush.sdk;

public class Constants {

    /**
     * Seconds between the tries to register a phone maker's push channel.
     */
    public static final int[] ASSEMBLE_PUSH_RETRY_DELAY = {2, 4, 8, 16};
}
