/*
 * Broadcast receiver that hands itself to TaskExecutor on each broadcast. Its run pass asks
 * NetworkUtils whether the network is available and calls the matching method on every registered
 * listener. Listeners are the keys of a concurrent map, so they can be added or removed while a
 * pass iterates over them. The running flag makes broadcasts that arrive during a pass skip
 * scheduling another one.
 */
package com.ixtatix.star.network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixtatix.star.executor.TaskExecutor;
import com.ixtatix.star.util.NetworkUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网路状态监听
 *
 */
public final class NetworkMonitor2 extends BroadcastReceiver implements Runnable {
    public static NetworkMonitor2 instance;
    /**
     * 监听集合
     */
    public final Map<NetworkListener, String> listeners = new ConcurrentHashMap<>();

    /**
     * 是否处于运行状态
     */
    public volatile boolean running = false;

    /**
     * 网络是否可用
     */
    public volatile boolean networkAvailable = false;

    public static NetworkMonitor2 getInstance() {
        if (null == instance) {
            synchronized (NetworkMonitor2.class) {
                if (null == instance) {
                    instance = new NetworkMonitor2();
                }
            }
        }
        return instance;
    }

    /**
     * 网络状态变更回调
     */
    public ConnectivityManager.NetworkCallback networkCallback;

    public ConnectivityManager connectivityManager;

    /**
     * Stores the flag on the given instance and returns the same value, so the call can sit inside
     * an expression.
     */
    public static boolean setNetworkAvailable(NetworkMonitor2 inst, boolean available) {
        inst.networkAvailable = available;
        return available;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!running) {
            TaskExecutor.getInstance().execute(this);//网络变化通知
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void run() {
        running = true;
        if (NetworkUtils.isNetworkAvailable()) {
            for (NetworkListener listener : listeners.keySet()) {
                listener.onNetworkAvailable();
            }
        } else {
            for (NetworkListener listener : listeners.keySet()) {
                listener.onNetworkUnavailable();
            }
        }
        running = false;
    }

}
