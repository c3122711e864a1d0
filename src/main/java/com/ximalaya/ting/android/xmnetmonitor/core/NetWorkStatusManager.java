/*
 * Tracks whether the device has a network and passes status changes on to registered listeners.
 * registerReceiver subscribes the nested NetworkChangeListener to NetworkType. Each callback maps
 * the network kind to WIFI, MOBILE or NONET and hands it to the singleton's netStateHasChanged,
 * which updates isHasNet and then notifies the listeners in list order. Until registerReceiver
 * runs, ifHasNet returns its initial true. getNetworkType is a separate one-off query that does
 * not touch this state.
 */
package com.ximalaya.ting.android.xmnetmonitor.core;

import android.content.Context;
import android.content.Intent;

import app.util5.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetWorkStatusManager {

    private static final String TAG = "NetWorkStatusManager";

    public static final String WIFI = "wifi";
    public static final String MOBILE = "mobile";
    /**
     * netStateHasChanged compares against this exact value, so only this string marks a loss of
     * network.
     */
    public static final String NONET = "notnet";

    private NetWorkStatusManager() {
    }

    /**
     * The JVM initialises the holder class Inner once, on first use and thread-safely, so the
     * instance is created lazily without locking.
     */
    public static NetWorkStatusManager getInstance() {
        return Inner.instance;
    }

    /**
     * Copy-on-write, so netStateHasChanged can iterate while other threads add or remove
     * listeners; each change copies the whole list.
     */
    private List<INetStateChangeListener> iNetStateChangeListeners;

    private volatile boolean hasRegister = false;

    /**
     * Starts true, so callers assume a network until registerReceiver reads the real state.
     */
    private volatile boolean isHasNet = true;

    /**
     * Declared with the xmutil interface type but built from the nested class of the same simple
     * name; this one instance has to be passed to both addListener and removeListener.
     */
    private final com.ximalaya.ting.android.xmutil.NetworkChangeListener currNetworkChangeListener = new NetworkChangeListener();

    public static class Inner {
        private static NetWorkStatusManager instance = new NetWorkStatusManager();

        private Inner() {
        }
    }

    {
        iNetStateChangeListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * 网络类型
     *
     * @param context context
     * @return net type
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return NONET;
        }
        // A null or INVALID kind gives NONET, WIFI gives WIFI, and every other kind gives MOBILE,
        // including kinds the nested listener ignores.
        com.ximalaya.ting.android.xmutil.NetworkType.NetworkKind kind = com.ximalaya.ting.android.xmutil.NetworkType.getNetworkType2(context);
        String netType = NONET;
        if (kind != null && kind != com.ximalaya.ting.android.xmutil.NetworkType.NetworkKind.NETWORKTYPE_INVALID) {
            if (kind != com.ximalaya.ting.android.xmutil.NetworkType.NetworkKind.NETWORKTYPE_WIFI) {
                netType = MOBILE;
            } else if (kind == com.ximalaya.ting.android.xmutil.NetworkType.NetworkKind.NETWORKTYPE_WIFI) {
                netType = WIFI;
            }
        }
        return netType;
    }

    /**
     * The contains check keeps the same listener from being added, and so notified, twice.
     */
    public void addNetStateChangeListener(INetStateChangeListener iNetStateChangeListener) {
        if (!iNetStateChangeListeners.contains(iNetStateChangeListener)) {
            iNetStateChangeListeners.add(iNetStateChangeListener);
        }
    }

    public void netStateHasChanged(String status) {
        Logger2.i(TAG, " net status " + status);
        // Any status other than NONET, including unrecognised strings, counts as having a network.
        isHasNet = !NONET.equals(status);
        for (INetStateChangeListener iNetStateChangeListener : iNetStateChangeListeners) {
            iNetStateChangeListener.netStateHasChanged(status);
        }
    }

    public boolean ifHasNet() {
        return isHasNet;
    }

    /**
     * Synchronized together with hasRegister, so the listener is added only on the first call and
     * later calls do nothing until unregisterReceiver is called.
     */
    public synchronized void registerReceiver(Context context) {
        if (hasRegister) {
            return;
        }
        hasRegister = true;
        isHasNet = com.ximalaya.ting.android.xmutil.NetworkType.isNetworkAvailable(context);
        com.ximalaya.ting.android.xmutil.NetworkType.addListener(currNetworkChangeListener);
    }


    /**
     * Removes the shared listener and clears hasRegister so that a later registerReceiver
     * subscribes again; does nothing when not registered.
     */
    public void unregisterReceiver(Context context) {
        if (!hasRegister) {
            return;
        }
        com.ximalaya.ting.android.xmutil.NetworkType.removeListener(currNetworkChangeListener);
        hasRegister = false;

    }

    public void removeNetStateChangeListener(INetStateChangeListener iNetStateChangeListener) {
        iNetStateChangeListeners.remove(iNetStateChangeListener);
    }


    public static class NetworkChangeListener implements com.ximalaya.ting.android.xmutil.NetworkChangeListener {
        private NetworkChangeListener() {
        }

        @Override
        public void onNetworkChanged(Context context, Intent intent, com.ximalaya.ting.android.xmutil.NetworkType.NetworkKind kind, int phoneStatus) {
            // The nested class is static and holds no manager reference, so it reaches the manager
            // through getInstance(); kinds not listed fall to default and send no notification.
            if (kind == null) {
                return;
            }
            switch (kind) {
                case NETWORKTYPE_WIFI:
                    getInstance().netStateHasChanged(NetWorkStatusManager.WIFI);
                    break;
                case NETWORKTYPE_5G:
                case NETWORKTYPE_4G:
                case NETWORKTYPE_2G:
                case NETWORKTYPE_3G:
                case NETWORKTYPE_WAP:
                    getInstance().netStateHasChanged(NetWorkStatusManager.MOBILE);
                    break;
                case NETWORKTYPE_INVALID:
                    getInstance().netStateHasChanged(NetWorkStatusManager.NONET);
                    break;
                default:
            }
        }
    }

    public interface INetStateChangeListener {
        void netStateHasChanged(String status);
    }


}
