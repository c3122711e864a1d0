// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves. Its push
// service is PushServiceStandIn: a token on registering, messages to the app's receiver.
package com.xiaomi.mipush.sdk;

/**
 * A phone maker's push channel that MiPush drives.
 */
public interface AbstractPushManager {

    void register();

    void unregister();
}
