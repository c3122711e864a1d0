package com.ximalaya.ting.kid.baseutils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the connectivity-change broadcast and tells its listener that the network may have
 * changed; the listener detects the new state itself.
 */
public class NetworkConnectivityReceiver extends BroadcastReceiver {

    private OnConnectivityChangedListener listener;

    public void setOnConnectivityChangedListener(OnConnectivityChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        OnConnectivityChangedListener current = listener;
        if (current != null) {
            current.onConnectivityChanged();
        }
    }

    public interface OnConnectivityChangedListener {
        void onConnectivityChanged();
    }
}
