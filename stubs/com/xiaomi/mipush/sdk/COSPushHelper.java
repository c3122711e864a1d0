// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves. Its push
// service is PushServiceStandIn: a token on registering, messages to the app's receiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Hands OPPO push messages to MiPush; with no MiPush service they go nowhere.
 */
public class COSPushHelper {

    public static void onPassThoughMessageCome(Context context, String content) {
    }

    public static void convertMessage(Intent intent) {
    }
}
