/*
 * Tracks the device's connection type and mobile carrier and pushes each change to registered
 * listeners. start() launches a background HandlerThread and registers a connectivity broadcast
 * receiver; each broadcast queues a state-change message, and the handler thread rebuilds a
 * NetworkState from NetworkUtils, stores it and notifies every listener under the instance lock.
 * currentState starts as NONE and is refreshed only by those messages, so nothing real is reported
 * before start() runs.
 */
package com.ximalaya.ting.kid.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

import com.ximalaya.ting.kid.baseutils.network.NetworkConnectivityReceiver;

public class NetworkMonitor {

    /**
     * Process-wide instance created lazily by getInstance; the public constructor can still create
     * separate instances.
     */
    private static NetworkMonitor instance;
    /**
     * Last state built on the handler thread; read and replaced only while this object's lock is
     * held, in addListener and updateState.
     */
    private NetworkState currentState;

    private MonitorHandler handler;
    private static final String threadName = NetworkMonitor.class.getSimpleName();

    private Context appContext;
    private NetworkConnectivityReceiver connectivityReceiver;
    private Set<NetworkListener> listeners;

    public NetworkMonitor(Context context) {
        currentState = new NetworkState(NetworkState.NetworkType.NONE);
        listeners = new HashSet<>();

        appContext = context;
    }

    /**
     * Wraps the application context rather than the caller's, so the singleton does not keep an
     * Activity or Service alive; later calls ignore their argument and return the first instance.
     */
    public static synchronized NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The new listener first gets the current state on the caller's thread, then later changes on
     * the monitor thread; sharing updateState's lock means no update can fall between the two
     * steps. Null is ignored, and adding the same listener twice keeps one entry because listeners
     * is a set.
     */
    public synchronized void addListener(NetworkListener listener) {
        if (listener == null) return;

        listener.onNetworkChanged(currentState);
        listeners.add(listener);
    }

    /**
     * handler must exist before the receiver is registered, because the receiver's callback posts
     * to it.
     */
    public void start() {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();

        handler = new MonitorHandler(thread.getLooper());
        registerConnectivityReceiver();
    }

    /**
     * The receiver object is created once and reused; the filter matches only
     * ConnectivityManager.CONNECTIVITY_ACTION.
     */
    private void registerConnectivityReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new NetworkConnectivityReceiver();
            connectivityReceiver.setOnConnectivityChangedListener(connectivityListener);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        appContext.registerReceiver(connectivityReceiver, intentFilter);
    }

    private void dispatchMessage(int message) {
        handler.sendEmptyMessage(message);
    }

    /**
     * NetworkUtils.getNetworkType gives 0 for MOBILE and 1 for WIFI; any other value becomes NONE.
     * The carrier is looked up only for MOBILE, so on WIFI or NONE the result has a null
     * carrierType.
     */
    private NetworkState buildNetworkState() {
        int act = NetworkUtils.getNetworkType(appContext);
        NetworkState.NetworkType networkType;
        if (act == 0) {
            networkType = NetworkState.NetworkType.MOBILE;
        } else if (act == 1) {
            networkType = NetworkState.NetworkType.WIFI;
        } else {
            networkType = NetworkState.NetworkType.NONE;
        }

        NetworkState.CarrierType carrierType = null;
        if (networkType == NetworkState.NetworkType.MOBILE) {
            carrierType = getCarrierType();
        }
        return new NetworkState(networkType, carrierType);
    }

    /**
     * Operator codes 0, 1 and 2 map to CMCC, UNICOM and TELECOM; every other code becomes OTHER.
     */
    private NetworkState.CarrierType getCarrierType() {
        switch (NetworkUtils.getOperatorType(appContext)) {
        case 0:
            return NetworkState.CarrierType.CMCC;
        case 1:
            return NetworkState.CarrierType.UNICOM;
        case 2:
            return NetworkState.CarrierType.TELECOM;
        default:
            return NetworkState.CarrierType.OTHER;
        }
    }

    private NetworkConnectivityReceiver.OnConnectivityChangedListener connectivityListener = new NetworkConnectivityReceiver.OnConnectivityChangedListener() {

        @Override
        public void onConnectivityChanged() {
            // Dropping an already queued state-change message before posting a new one collapses a
            // burst of broadcasts into a single rebuild.
            handler.removeMessages(MonitorHandler.MESSAGE_STATE_CHANGE);
            dispatchMessage(MonitorHandler.MESSAGE_STATE_CHANGE);
        }
    };

    private synchronized void updateState(NetworkState newState) {
        currentState = newState;
        notifyListeners(currentState);
    }

    /**
     * Runs inside updateState with the lock held, so a slow listener delays later rebuilds and
     * blocks callers of addListener.
     */
    private void notifyListeners(NetworkState currentState) {
        for (NetworkListener listener : listeners) {
            listener.onNetworkChanged(currentState);
        }
    }

    /**
     * Bound to the looper of the thread created in start(), so state building and listener
     * callbacks stay off the caller's thread. MESSAGE_EXIT stops that looper; unknown message
     * codes are ignored.
     */
    private class MonitorHandler extends Handler {
        public static final int MESSAGE_EXIT = 0;
        public static final int MESSAGE_STATE_CHANGE = 1;

        public MonitorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
            case MESSAGE_EXIT:
                handler.getLooper().quit();
                break;
            case MESSAGE_STATE_CHANGE:
                NetworkState newState = buildNetworkState();
                updateState(newState);
                break;
            default:
                break;
            }
        }
    }

    public interface NetworkListener {
        public void onNetworkChanged(NetworkState currentState);
    }
}
