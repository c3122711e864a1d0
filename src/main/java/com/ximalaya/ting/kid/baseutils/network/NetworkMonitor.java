/*
 * Tracks whether the device is on mobile data, Wi-Fi or no network, and tells registered listeners
 * when that changes. After start(), a connectivity broadcast receiver posts a detect message to a
 * handler on its own background thread. That handler runs detectNetwork, stores the result in
 * currentNetwork and notifies each listener on that thread. stop() unregisters the receiver and
 * then quits the thread through a queued stop message.
 */
package com.ximalaya.ting.kid.baseutils.network;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

import app.util5.Logger2;
import net.dorraro.NetworkUtils;

public class NetworkMonitor {

    public static final String TAG = "NetworkMonitor";
    public Context context;
    public boolean started = false;
    public MonitorHandler handler;
    public boolean receiverRegistered = false;
    public NetworkConnectivityReceiver.OnConnectivityChangedListener connectivityListener;

    public NetworkStatus currentNetwork = new NetworkStatus(NetworkStatus.NetworkType2.NONE);
    public Set<NetworkListener> listeners = new HashSet<>();
    public NetworkConnectivityReceiver receiver;

    public static NetworkMonitor instance;

    /**
     * Synchronized so that concurrent first calls still create one instance; it keeps the
     * application context rather than the caller's.
     */
    public static synchronized NetworkMonitor getInstance(Context ctx) {
        if (instance == null) {
            instance = new NetworkMonitor(ctx.getApplicationContext());
        }

        return instance;
    }

    public NetworkMonitor(Context context) {
        connectivityListener = new NetworkConnectivityReceiver.OnConnectivityChangedListener() {
            @Override
            public void onConnectivityChanged() {
                // Pending detection messages are dropped first, so a burst of broadcasts collapses
                // into a single queued detection.
                getHandler().removeMessages(MonitorHandler.ACTION_DETECT_NETWORK);
                sendMessage(MonitorHandler.ACTION_DETECT_NETWORK);
            }
        };
        this.context = context;
    }

    public NetworkStatus detectNetwork() {
        if (!started) {
            return new NetworkStatus(NetworkStatus.NetworkType2.NONE, null);
        }

        int netType = NetworkUtils.getNetworkType(context);
        Logger2.log(TAG, "net type: " + netType);

        NetworkStatus.NetworkType2 type = NetworkStatus.NetworkType2.NONE;
        NetworkStatus.NetworkOperator operator = null;

        // 0: mobile, 1: wifi
        if (netType == 0) {
            type = NetworkStatus.NetworkType2.MOBILE;
        } else if (netType == 1) {
            type = NetworkStatus.NetworkType2.WIFI;
        }

        // Only mobile connections carry an operator; Wi-Fi and no network keep a null operator.
        if (type == NetworkStatus.NetworkType2.MOBILE) {
            operator = detectOperator();
        }

        return new NetworkStatus(type, operator);
    }

    public final NetworkStatus.NetworkOperator detectOperator() {
        if (!started) {
            return NetworkStatus.NetworkOperator.OTHER;
        }

        int operatorType = NetworkUtils.getSimOperatorType(context);

        Logger2.log(TAG, "Operator: " + operatorType);

        // Maps SIM operator codes 0, 1 and 2 to CMCC, UNICOM and TELECOM; any other code, or a
        // call before start(), gives OTHER.
        switch (operatorType) {
            case 0:
                return NetworkStatus.NetworkOperator.CMCC;
            case 1:
                return NetworkStatus.NetworkOperator.UNICOM;
            case 2:
                return NetworkStatus.NetworkOperator.TELECOM;
            default:
                return NetworkStatus.NetworkOperator.OTHER;
        }
    }

    public void start() {
        // Set before registering, since registerReceiver does nothing while started is false.
        started = true;
        // The receiver's broadcasts post to the handler, so it is made here unless a caller made it.
        if (handler == null) {
            initHandler();
        }
        registerReceiver();
    }

    public void stop() {
        // The receiver is removed first so no broadcast posts to the handler after it is nulled.
        // ACTION_STOP then quits the looper once earlier queued messages are handled, and the next
        // start() builds a fresh thread.
        unregisterReceiver();
        if (handler != null) {
            sendMessage(MonitorHandler.ACTION_STOP);
            handler = null;
        }
    }


    /**
     * Runs from updateNetwork, which holds the monitor lock, so addListener and removeListener
     * can't change the set during iteration.
     */
    public final void notifyListeners(NetworkStatus detected) {
        for (NetworkListener listener : listeners) {
            listener.onNetworkChanged(detected);
        }
    }

    public synchronized void addListener(NetworkListener listener) {
        if (listener == null) {
            return;
        }

        // A new listener gets the last known status at once on the caller's thread, and later
        // changes on the handler thread. Adding the same listener again only repeats this call,
        // since the set keeps one copy.
        listener.onNetworkChanged(currentNetwork);
        listeners.add(listener);
    }

    public synchronized void removeListener(NetworkListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public final void unregisterReceiver() {
        // The flag avoids unregistering a receiver that isn't registered, which Android rejects
        // with an exception.
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    public final void registerReceiver() {
        if (started && !receiverRegistered) {
            if (receiver == null) {
                receiver = new NetworkConnectivityReceiver();
                receiver.setOnConnectivityChangedListener(connectivityListener);
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
    }

    public void initHandler() {
        // Detection runs on this dedicated thread, away from the caller's thread.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new MonitorHandler(thread.getLooper());
        registerReceiver();
    }

    private MonitorHandler getHandler() {
        return handler;
    }

    public final void sendMessage(int action) {
        getHandler().sendEmptyMessage(action);
    }

    public interface NetworkListener {
        void onNetworkChanged(NetworkStatus networkStatus);
    }

    public class MonitorHandler extends Handler {

        static final int ACTION_STOP = 0;
        static final int ACTION_DETECT_NETWORK = 1;

        public MonitorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_STOP:
                    getLooper().quit();
                    break;
                case ACTION_DETECT_NETWORK:
                    NetworkStatus networkStatus = detectNetwork();
                    updateNetwork(networkStatus);
                    break;
            }

        }
    }

    /**
     * Synchronized so the stored status and listener notification happen together with respect to
     * add and remove.
     */
    public final synchronized void updateNetwork(NetworkStatus status) {
        currentNetwork = status;
        notifyListeners(status);
    }
}
