/*
 * Turns connectivity-change broadcasts into one of three labels, "wifi", "mobile" or "notnet", and
 * passes the label to the NetWorkStatusManager singleton. Other actions are ignored, and so is the
 * broadcast when the ConnectivityManager service is unavailable. A connected network that is
 * neither Wi-Fi nor mobile reports nothing. Both "no active network" and "active but not
 * connected" are reported as "notnet".
 */
package com.ximalaya.ting.android.xmnetmonitor.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

/**
 * 网络监听广播
 */

public class NetWorkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(24321);
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // 当没有可用网络的时候activeNetInfo 返回为null.
                if (activeNetInfo != null) {
                    if (activeNetInfo.isConnected()) {
                        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            NetWorkStatusManager.getInstance().netStateHasChanged("wifi");
                        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            NetWorkStatusManager.getInstance().netStateHasChanged("mobile");
                        }
                    } else {
                        NetWorkStatusManager.getInstance().netStateHasChanged("notnet");
                    }
                } else {
                    NetWorkStatusManager.getInstance().netStateHasChanged("notnet");
                }
            }
        }
        AppMethodBeat.o(24321);
    }
}
