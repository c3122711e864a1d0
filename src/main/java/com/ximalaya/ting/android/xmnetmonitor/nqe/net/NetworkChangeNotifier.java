package com.ximalaya.ting.android.xmnetmonitor.nqe.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.lifecycle.AppUtils;

/**
 * Tells observers when the type of the default network changes (a ConnectivityManager TYPE_
 * value, or -1 for none).
 */
public class NetworkChangeNotifier {

    public interface ConnectionTypeObserver {
        void onConnectionTypeChanged(int connectionType);
    }

    private static final List<ConnectionTypeObserver> sObservers = new CopyOnWriteArrayList<>();
    private static boolean sRegistered;
    private static int sConnectionType = -2;

    public static void addConnectionTypeObserver(ConnectionTypeObserver observer) {
        if (observer != null) {
            sObservers.add(observer);
        }
    }

    /**
     * Starts listening to the default network; later calls do nothing.
     */
    public static synchronized void registerToReceiveNotifications() {
        if (sRegistered) {
            return;
        }
        Context context = AppUtils.getApp();
        if (context == null) {
            return;
        }
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        sRegistered = true;
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                update(typeOf(capabilities));
            }

            @Override
            public void onLost(Network network) {
                update(-1);
            }
        });
    }

    private static int typeOf(NetworkCapabilities capabilities) {
        if (capabilities == null) {
            return -1;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return ConnectivityManager.TYPE_VPN;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return ConnectivityManager.TYPE_WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return ConnectivityManager.TYPE_MOBILE;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return ConnectivityManager.TYPE_ETHERNET;
        }
        return -1;
    }

    private static synchronized void update(int type) {
        if (type == sConnectionType) {
            return;
        }
        sConnectionType = type;
        for (ConnectionTypeObserver observer : sObservers) {
            observer.onConnectionTypeChanged(type);
        }
    }
}
