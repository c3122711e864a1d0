/*
 * Detects when the main looper starts and finishes dispatching each message by installing a
 * Printer through Looper.setMessageLogging and reading the first character of each line: '>' marks
 * a start and '<' an end. These become foreground or background calls on registered
 * ForegroundListeners, each keeping its own flag so repeated events are not delivered twice. The
 * instance re-installs the printer whenever the main queue goes idle, reading the looper's
 * mLogging field by reflection to see if an AbstractPrinter is still set.
 */
package com.ximalaya.ting.android.xmuimonitorbase.core;

import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Printer;

import androidx.annotation.CallSuper;

import java.lang.reflect.Field;
import java.util.HashSet;

import app.util3.ReflectUtils;

/**
 * looper状态监控
 */
public class MessageLoggingMonitor implements MessageQueue.IdleHandler {
    public static final HashSet<ForegroundListener> listeners = new HashSet<>();
    public static Field loggingField = null;
    /**
     * Built at class load, so first use of this class installs the printer and registers the idle
     * handler.
     */
    public static final MessageLoggingMonitor INSTANCE = new MessageLoggingMonitor();

    public MessageLoggingMonitor() {
        installPrinter();
        Looper.getMainLooper().getQueue().addIdleHandler(this);
    }

    public static void onLooperStateChanged(boolean start) {
        notifyListeners(start);
    }

    public static void notifyListeners(boolean foreground) {

        final HashSet<ForegroundListener> snapshot;
        synchronized (listeners) {
            // Callbacks run on a copy outside the lock, so listeners may add or remove themselves
            // during delivery.
            snapshot = new HashSet<>(listeners);
        }
        for (final ForegroundListener listener : snapshot) {
            // Example: AppMethodBeat's listener reports false once its status is negative, so it
            // can still be switched to background but never back to foreground.
            if (listener.isInForeground()) {
                if (foreground) {
                    if (!listener.foreground) {
                        listener.onForeground();
                    }
                } else {
                    if (listener.foreground) {
                        listener.onBackground();
                    }
                }
            } else {
                if (!foreground && listener.foreground) {
                    listener.onBackground();
                }
            }
        }
    }

    public static void addListener(ForegroundListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ForegroundListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * MessageQueue IdleHandler
     *
     * @return true if you want to keep the idle handler
     */
    @Override
    public boolean queueIdle() {
        installPrinter();
        // Returning true keeps the handler registered, so the check repeats on every idle.
        return true;
    }

    public static void installPrinter() {
        Looper mainLooper = Looper.getMainLooper();
        if (loggingField == null) {
            // The field is looked up once and cached for later idle checks.
            loggingField = ReflectUtils.getField(mainLooper, "mLogging");
        }
        final Object field = ReflectUtils.getFieldValue(mainLooper, loggingField);
        // An AbstractPrinter already set means no reinstall; any other printer is replaced by the
        // call below.
        if (field instanceof AbstractPrinter) {
            return;
        }

        mainLooper.setMessageLogging(new AbstractPrinter() {

            public boolean hasReceivedLine = false;
            public boolean isTraceLine = false;

            @Override
            public void println(String line) {
                // The first non-empty line decides for good whether this printer acts; if it
                // starts with neither '>' nor '<', every later line is ignored.
                if (!hasReceivedLine && !TextUtils.isEmpty(line) && line.length() > 0) {
                    isTraceLine = line.charAt(0) == '>' || line.charAt(0) == '<';
                    hasReceivedLine = true;
                }

                if (isTraceLine
                ) {
                    if (!TextUtils.isEmpty(line) && line.length() > 0) {
                        // '>' reports a dispatch start as foreground; any other first character
                        // reports background.
                        onLooperStateChanged(line.charAt(0) == '>');
                    }
                }
            }
        });
    }


    /**
     * 前后台监听器
     */
    public static abstract class ForegroundListener {
        /**
         * Set by the base callbacks and read by notifyListeners to suppress repeats, so overrides
         * must call super.
         */
        public boolean foreground = false;

        /**
         * 到前台
         */
        @CallSuper
        public void onForeground() {
            foreground = true;
        }

        /**
         * 到后台
         */
        @CallSuper
        public void onBackground() {
            foreground = false;
        }

        /**
         * 为 false 时只分发切到后台的事件
         */
        public boolean isInForeground() {
            // Defaults to false, so a listener that does not override it only ever receives
            // background events.
            return false;
        }
    }

    //用于识别已安装的 Printer
    public static abstract class AbstractPrinter implements Printer {
    }

}
