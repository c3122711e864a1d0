/*
 * Tracks the current network as one of the WIFI, MOBILE or NONET strings, plus a has-network flag.
 * registerReceiver seeds both from NetworkType once and subscribes the nested
 * NetworkChangeListener. That listener maps each NetworkKind to a string and calls
 * netStateHasChanged, which updates the state and notifies every registered
 * INetStateChangeListener. The static getNetworkType overloads do the same mapping without
 * touching state.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor;

import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util5.Logger2;

public class NetWorkStatusManager {

    private static final String TAG = "NetWorkStatusManager";
    /**
     * Guards registerReceiver so the listener is added to NetworkType at most once, until
     * unregisterReceiver clears the flag.
     */
    private volatile boolean hasRegister = false;
    /**
     * Starts true, so ifHasNet reports a network before registerReceiver has checked.
     */
    private volatile boolean isHasNet = true;
    private String networkType = NONET;
    private final com.ximalaya.ting.android.xmutil.NetworkChangeListener currNetworkChangeListener = new NetworkChangeListener();
    public static final String WIFI = "wifi";
    public static final String MOBILE = "mobile";
    public static final String NONET = "notnet";
    /**
     * Copy-on-write, so listeners may be added or removed while netStateHasChanged iterates over
     * them.
     */
    private List<INetStateChangeListener> iNetStateChangeListeners = new CopyOnWriteArrayList<>();

    public static class Inner {
        private static NetWorkStatusManager instance = new NetWorkStatusManager();

        private Inner() {
        }
    }

    public static NetWorkStatusManager getInstance() {
        return NetWorkStatusManager.Inner.instance;
    }

    private NetWorkStatusManager() {
    }

    public boolean ifHasNet() {
        return isHasNet;
    }

    public interface INetStateChangeListener {
        void netStateHasChanged(String netType);
    }

    public void addNetStateChangeListener(INetStateChangeListener iNetStateChangeListener) {
        // A listener already present, compared by equals, is not added again, so it is notified
        // once per change.
        if (!iNetStateChangeListeners.contains(iNetStateChangeListener)) {
            iNetStateChangeListeners.add(iNetStateChangeListener);
        }
    }

    public void removeNetStateChangeListener(INetStateChangeListener iNetStateChangeListener) {
        iNetStateChangeListeners.remove(iNetStateChangeListener);
    }

    public String getNetworkType() {
        return networkType;
    }

    public void netStateHasChanged(String type) {
        Logger2.i(TAG, " net status " + type);
        networkType = type;
        // Only NONET counts as no network; WIFI, MOBILE or any other string sets isHasNet to true.
        isHasNet = !NONET.equals(type);
        for (INetStateChangeListener iNetStateChangeListener : iNetStateChangeListeners) {
            iNetStateChangeListener.netStateHasChanged(type);
        }
    }

    /**
     * Synchronized with the flag so that concurrent first calls register only once. Both fields
     * are read from the context before the listener is attached.
     */
    public synchronized void registerReceiver(Context context) {
        if (!hasRegister) {
            hasRegister = true;
            isHasNet = NetworkType.isNetworkAvailable(context);
            networkType = getNetworkType(NetworkType.getNetworkType2(context));
            NetworkType.addListener(currNetworkChangeListener);
        }
    }

    public void unregisterReceiver(Context context) {
        if (!hasRegister) {
            return;
        }
        NetworkType.removeListener(currNetworkChangeListener);
        hasRegister = false;
    }

    public static String getNetworkType(Context context) {
        if (context == null) {
            return NONET;
        }
        NetworkType.NetworkKind networkKind = NetworkType.getNetworkType2(context);
        // Example: NETWORKTYPE_WIFI gives WIFI, a null or NETWORKTYPE_INVALID kind gives NONET,
        // and any other kind, such as NETWORKTYPE_4G, gives MOBILE.
        if (networkKind != null
                && networkKind != NetworkType.NetworkKind.NETWORKTYPE_INVALID) {
            if (networkKind == NetworkType.NetworkKind.NETWORKTYPE_WIFI) {
                return WIFI;
            }
            return MOBILE;
        }
        return NONET;
    }

    public static String getNetworkType(NetworkType.NetworkKind networkKind) {
        if (networkKind != null
                && networkKind != NetworkType.NetworkKind.NETWORKTYPE_INVALID) {
            if (networkKind == NetworkType.NetworkKind.NETWORKTYPE_WIFI) {
                return WIFI;
            }
            return MOBILE;
        }
        return NONET;
    }


    public static class NetworkChangeListener implements com.ximalaya.ting.android.xmutil.NetworkChangeListener {

        private NetworkChangeListener() {
        }

        @Override
        public void onNetworkChanged(Context context, Intent intent, NetworkType.NetworkKind kind, int subKind) {
            // Unlike the static mapping, kinds not listed below fall to default and leave the
            // stored state and the listeners untouched. A null kind is ignored as well.
            if (kind == null) {
                return;
            }
            switch (kind) {
                case NETWORKTYPE_WIFI:
                    NetWorkStatusManager.getInstance().netStateHasChanged(WIFI);
                    break;
                case NETWORKTYPE_WAP:
                case NETWORKTYPE_2G:
                case NETWORKTYPE_3G:
                case NETWORKTYPE_4G:
                case NETWORKTYPE_5G:
                    NetWorkStatusManager.getInstance().netStateHasChanged(MOBILE);
                    break;
                case NETWORKTYPE_INVALID:
                    NetWorkStatusManager.getInstance().netStateHasChanged(NONET);
                    break;
                default:
                    break;
            }
        }
    }
}
