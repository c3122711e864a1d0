// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves. There is no
// push service here: registration never completes, so no token and no message ever arrives.
package com.xiaomi.mipush.sdk;

public class Constants {

    /**
     * Seconds between the tries to register a phone maker's push channel.
     */
    public static final int[] ASSEMBLE_PUSH_RETRY_DELAY = {2, 4, 8, 16};
}
