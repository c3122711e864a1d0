/*
 * Runs on a worker thread after a connectivity broadcast: it redetects the network kind and SIM
 * operator group, then posts a dispatch task so listeners are notified on the main thread.
 */
package com.ximalaya.ting.android.xmutil;

import android.content.Context;
import android.content.Intent;

import app.lifecycle.AppUtils;

public class ConnectivityChangeTask implements Runnable {
    public final NetworkType.NetworkBroadcastReceiver receiver;
    public final Context context;
    public final Intent intent;

    public ConnectivityChangeTask(NetworkType.NetworkBroadcastReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        NetworkType.refreshNetworkState(context);

        // State is refreshed even with no listeners, so cached readers see the new kind; only the
        // main-thread hop is skipped.
        if (NetworkType.getListeners().isEmpty()) {
            return;
        }
        AppUtils.runOnMainThread(new ConnectivityDispatchTask(this));
    }

}
