/*
 * Registered as a ConnectivityManager callback, it forwards each newly available Network to
 * DUHelper.m with the flag 1.
 */
package app.deviceid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import cn.shuzilm.core.DUHelper;

/**
 * Notifies DUHelper when a network becomes available.
 */
public class NetworkAvailableCallback extends ConnectivityManager.NetworkCallback {
    public final Context context;

    public NetworkAvailableCallback(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        try {
            // Any Throwable from DUHelper.m is swallowed so that the system callback thread never
            // sees it.
            DUHelper.m(this.context, network, 1);
        } catch (Throwable ignored) {
        }
    }
}
