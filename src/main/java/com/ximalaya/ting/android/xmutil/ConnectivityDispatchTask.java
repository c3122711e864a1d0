/*
 * Main-thread half of the broadcast handling: hands the original context and intent from the
 * worker task to the registered listeners.
 */
package com.ximalaya.ting.android.xmutil;

public class ConnectivityDispatchTask implements Runnable {
    public final ConnectivityChangeTask task;

    public ConnectivityDispatchTask(ConnectivityChangeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        NetworkType.dispatchNetworkChange(task.context, task.intent);
    }
}
