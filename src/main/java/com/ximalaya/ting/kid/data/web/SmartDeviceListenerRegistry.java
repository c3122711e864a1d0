/*
 * Keeps a process-wide set of smart-device listeners and passes the web-view-opened event to each
 * of them. It also exposes the client device id.
 */
package com.ximalaya.ting.kid.data.web;

import analytics.ServiceManager;

import com.ximalaya.ting.kid.domain.service.listener.SmartDeviceListener;

import java.util.concurrent.CopyOnWriteArraySet;

public final class SmartDeviceListenerRegistry {

    /**
     * The set is static and copy-on-write, so notify iterates a snapshot. Listeners may add or
     * remove themselves during dispatch, and adding the same listener twice keeps one entry.
     */
    public static CopyOnWriteArraySet<SmartDeviceListener> listeners = new CopyOnWriteArraySet<>();

    public static final SmartDeviceListenerRegistry INSTANCE = new SmartDeviceListenerRegistry();

    public final void notifyEvtaRiaWebViewOpened() {
        if (listeners != null) {
            for (SmartDeviceListener smartDeviceListener : listeners) {
                smartDeviceListener.onOpenEvtaRiaWebView();
            }
        }
    }

    /**
     * Reads the device id from the global ServiceManager's client info rather than from an
     * injected environment.
     */
    public final String getDeviceId2() {
        return ServiceManager.getInstance().getClientInfo().getDeviceId();
    }

    public final void addListener(SmartDeviceListener smartDeviceListener) {
        if (smartDeviceListener == null) {
            return;
        }
        if (listeners != null) {
            listeners.add(smartDeviceListener);
        }
    }

    public final void removeListener(SmartDeviceListener smartDeviceListener) {
        if (smartDeviceListener == null) {
            return;
        }
        if (listeners != null) {
            listeners.remove(smartDeviceListener);
        }
    }
}
