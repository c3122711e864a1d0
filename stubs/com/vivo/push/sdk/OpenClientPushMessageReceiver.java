// Stand-in for the vivo push SDK (com.vivo.push), which no registry serves. There is no vivo push
// service here: the device reports no push support, no registration completes and no message or
// regId ever arrives.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Where the push service delivers the regId; here nothing delivers one.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
