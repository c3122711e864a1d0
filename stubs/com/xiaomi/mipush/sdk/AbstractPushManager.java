// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves. There is no
// push service here: registration never completes, so no token and no message ever arrives.
package com.xiaomi.mipush.sdk;

/**
 * A phone maker's push channel that MiPush drives.
 */
public interface AbstractPushManager {

    void register();

    void unregister();
}
