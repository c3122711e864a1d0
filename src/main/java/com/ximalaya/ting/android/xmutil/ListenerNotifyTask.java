/*
 * Runnable that hands the context and intent from a ConnectivityChangeTask, with NetworkType's
 * shared static network and SIM operator values, to each registered NetworkChangeListener.
 */
package com.ximalaya.ting.android.xmutil;

import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.xmutil.NetworkChangeListener;

public class ListenerNotifyTask implements Runnable {
    public final ConnectivityChangeTask task;

    public ListenerNotifyTask(ConnectivityChangeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Context context = task.context;
        Intent intent = task.intent;
        // NetworkType's static fields are read when this runs, not when the task is built.
        for (NetworkChangeListener listener : NetworkType.listeners) {
            listener.onNetworkChanged(context, intent, NetworkType.currentNetworkType, NetworkType.simOperatorType);
        }
    }
}
