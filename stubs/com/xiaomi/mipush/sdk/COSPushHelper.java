// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves. There is no
// push service here: registration never completes, so no token and no message ever arrives.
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
