/*
 * Tracks whether the screen is on and tells listeners when that changes. A single instance
 * registers a screen on/off receiver when created and seeds the state from PowerManager. It
 * handles each broadcast on the player's looper, where updateScreenState notifies only on a real
 * change.
 */
package com.ximalaya.ting.kid.playerservice.internal.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.PowerManager;

import java.util.HashSet;
import java.util.Set;

import player2.PlayerContextHolder;

import util.Checks;

public class SystemStateMonitor {

    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Starts as SCREEN_ON, so any other action counts as screen on.
            ScreenState screenState = ScreenState.SCREEN_ON;
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenState = ScreenState.SCREEN_ON;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenState = ScreenState.SCREEN_OFF;
            }
            final ScreenState state = screenState;
            // Posting moves the state update onto the player's looper thread.
            handler.post(() -> applyScreenState(state));
        }

        private void applyScreenState(ScreenState screenState) {
            SystemStateMonitor.this.updateScreenState(screenState);
        }

    };

    public Set<SystemStateListener> listeners = new HashSet<>();

    public Handler handler;

    /**
     * Null until the constructor's registerScreenReceiver seeds it.
     */
    public ScreenState screenState;

    public SystemStateMonitor() {
        handler = new Handler(PlayerContextHolder.getLooper());
        registerScreenReceiver();
    }

    public static SystemStateMonitor getInstance() {
        // The holder class is initialised on the first call, so the monitor and its receiver are
        // created lazily and once, guarded by class initialisation.
        return InstanceHolder.INSTANCE;
    }

    public void addSystemStateListener(SystemStateListener l) {
        Checks.notNull(l);
        listeners.add(l);
        // Every listener, not just the new one, is notified again with the current state.
        notifyListeners();
    }

    public final ScreenState readScreenState() {
        Context context = PlayerContextHolder.getContext();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn() ? ScreenState.SCREEN_ON : ScreenState.SCREEN_OFF;
    }

    public final void notifyListeners() {
        for (SystemStateListener l : listeners) {
            l.onSystemStateChanged(screenState);
        }
    }

    public void removeSystemStateListener(SystemStateListener l) {
        Checks.notNull(l);
        listeners.remove(l);
    }

    public final void updateScreenState(ScreenState screenState) {
        // An equal state returns early; for example, two SCREEN_OFF broadcasts notify once.
        if (this.screenState == screenState) {
            return;
        }
        this.screenState = screenState;
        notifyListeners();
    }

    public final void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        PlayerContextHolder.getContext().registerReceiver(screenReceiver, filter);
        // The current state is read right after registering, so it is not left null until the
        // first broadcast.
        updateScreenState(readScreenState());
    }

    public interface SystemStateListener {

        void onSystemStateChanged(ScreenState screenState);

    }

    public enum ScreenState {
        SCREEN_ON, SCREEN_OFF
    }

    public static class InstanceHolder {
        public static final SystemStateMonitor INSTANCE = new SystemStateMonitor();
    }

}
