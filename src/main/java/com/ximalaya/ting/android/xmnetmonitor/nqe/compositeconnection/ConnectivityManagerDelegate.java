/*
 * Wraps one ConnectivityManager and adds API-level branches and fallbacks to its network lookups,
 * capability queries and callback registration. Lookups the platform may fail with
 * NullPointerException or SecurityException are retried once and then yield null. getNetworkInfo
 * replaces a VPN's info with the active network's info. The delegate holds nothing but the manager
 * passed in.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe.compositeconnection;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;
import java.net.Socket;

/**
 * Wrapper for Android's ConnectivityManager.
 */
public class ConnectivityManagerDelegate {
    private final ConnectivityManager mConnectivityManager;

    public ConnectivityManagerDelegate(ConnectivityManager connectivityManager) {
        this.mConnectivityManager = connectivityManager;
    }

    /**
     * For a VPN network, this returns whatever getActiveNetworkInfo reports instead, and a null
     * result passes through unchanged.
     */
    public NetworkInfo getNetworkInfo(Network network) {
        NetworkInfo networkInfo = getRawNetworkInfo(network);
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
            networkInfo = mConnectivityManager.getActiveNetworkInfo();
        }

        return networkInfo;
    }

    /**
     * The first NullPointerException triggers one identical retry; a second one returns null.
     */
    public NetworkInfo getRawNetworkInfo(Network network) {
        try {
            return mConnectivityManager.getNetworkInfo(network);
        } catch (NullPointerException e) {
            try {
                return mConnectivityManager.getNetworkInfo(network);
            } catch (NullPointerException npe) {
                return null;
            }
        }
    }

    /**
     * Returns the given info if it is connected or blocked.
     *
     * @return the given info, or null if it is null or neither connected nor blocked.
     */
    public NetworkInfo processActiveNetworkInfo(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            return null;
        }

        if (networkInfo.isConnected()) {
            return networkInfo;
        } else if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.BLOCKED) {
            return networkInfo;
        }

        return null;
    }

    /**
     * Below API 26 this does nothing, so the callback is never registered there.
     */
    public void registerDefaultNetworkCallback(ConnectivityManager.NetworkCallback callback, Handler handler) {
        if (Build.VERSION.SDK_INT >= 26) {
            mConnectivityManager.registerDefaultNetworkCallback(callback, handler);
        }
    }

    /**
     * From API 26 the callbacks arrive on the given handler; below that, the handler is ignored.
     */
    public void registerNetworkCallback(NetworkRequest request, ConnectivityManager.NetworkCallback callback, Handler handler) {
        if (Build.VERSION.SDK_INT >= 26) {
            mConnectivityManager.registerNetworkCallback(request, callback, handler);
        } else {
            mConnectivityManager.registerNetworkCallback(request, callback);
        }
    }

    /**
     * Returns true only if the socket binds to the network, and an IOException returns false. The
     * socket is closed in both cases, and errors while closing it are ignored.
     */
    public boolean vpnAccessible(Network network) {
        Socket s = new Socket();
        try {
            network.bindSocket(s);
        } catch (IOException e) {
            return false;
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                // let it go
            }
        }

        return true;
    }

    public boolean bindNetworkToProcess(Network network) {
        return mConnectivityManager.bindProcessToNetwork(network);
    }

    /**
     * A null result from the platform becomes an empty array, so callers can iterate it without a
     * null check.
     */
    public Network[] getAllNetworksUnfiltered() {
        Network[] networks = mConnectivityManager.getAllNetworks();
        if (networks == null) {
            return new Network[0];
        }

        return networks;
    }

    /**
     * Makes at most two attempts, counting each SecurityException as one, then returns null.
     */
    public NetworkCapabilities getNetworkCapabilities(Network network) {
        int tryCnt = 0;
        while (tryCnt < 2) {
            try {
                return mConnectivityManager.getNetworkCapabilities(network);
            } catch (SecurityException e) {
                tryCnt++;
            }
        }

        return null;
    }

    public void unregisterNetworkCallback(ConnectivityManager.NetworkCallback callback) {
        mConnectivityManager.unregisterNetworkCallback(callback);
    }
}
