/*
 * Times method calls on the main thread against a coarse clock: a handler thread rewrites
 * lastUpdateTime every 20 ms while timing runs, and i records a method's start while o computes
 * its cost from it. The first i call starts monitoring; if none comes within 15 s of class load, a
 * timer releases the thread, and once started a second timer switches monitoring off after 15 s.
 * MessageLoggingMonitor reports each main-loop message start and end as foreground and background,
 * which call startTiming and pauseTiming; the dispatch exit resets the per-message state. Methods
 * lasting 3 to 10 s store the main-thread stack in evilMethods.
 */
package com.ximalaya.ting.android.xmuimonitorbase.core;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import frame.monitor.StringEventListener;
import startup.hook.StartUpHook;
import app.monitor.MonitorLog;
import util.ThreadUtils;

public class AppMethodBeat {

    public static final AppMethodBeat INSTANCE = new AppMethodBeat();

    /**
     * One long-method report: the method id, its cost in clock ms, the filtered main-thread stack,
     * and a slow inner method id or 0.
     */
    public static class EvilMethodData {
        public int methodId;
        public long costTime;
        public String stack;
        public long childMethodId;
    }
    /** @noinspection all*/
    public static volatile int status = Integer.MAX_VALUE;
    /** @noinspection all*/
    public static final Object statusLock = new Object();
    /** @noinspection all*/
    public static final Map<Integer, Long> methodStartTimes = new HashMap<>();
    /** @noinspection all*/
    public static boolean isRecursing = false;
    /** @noinspection all*/
    public static volatile long lastUpdateTime = SystemClock.uptimeMillis();
    /**
     * Fixed at class load; lastUpdateTime is later stored relative to it.
     */
    public static final long initialTime = lastUpdateTime;

    /**
     * Compared by thread id so that i and o ignore every call off the main thread.
     */
    public static final Thread mainThread = Looper.getMainLooper().getThread();

    public static final HandlerThread
            updateThread = ThreadUtils.newHandlerThread("evil_method_time_update_thread");
    public static final Handler updateHandler = new Handler(updateThread.getLooper());

    /**
     * Set to the class name of the activity that last gained focus, or "default" once it loses
     * focus.
     */
    public static String focusedActivity = "default";
    /** @noinspection all*/
    public static final HashSet<StringEventListener> listeners = new HashSet<>();

    public static final Object updateLock = new Object();

    /**
     * Read by the update thread to stop ticking between messages.
     */
    public static boolean paused = false;
    /** @noinspection all*/
    public static final MessageLoggingMonitor.ForegroundListener focusListener = new MessageLoggingMonitor.ForegroundListener() {
        @Override
        public void onBackground() {
            super.onBackground();
            AppMethodBeat.pauseTiming();
        }

        @Override
        public void onForeground() {
            super.onForeground();
            AppMethodBeat.startTiming();
        }

        @Override
        public boolean isInForeground() {
            // True while status is ready or still unset; once status turns negative,
            // MessageLoggingMonitor delivers only background events to this listener.
            return status >= 1;
        }
    };

    public static final Runnable updateRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                while (true) {
                    // Ticks the clock every 20 ms until timing pauses or status drops to -1 or
                    // below.
                    while (!paused && status > -1) {
                        lastUpdateTime = SystemClock.uptimeMillis() - initialTime;
                        SystemClock.sleep(20);
                    }
                    synchronized (updateLock) {
                        // Loops on the condition to survive spurious wake-ups; startTiming's
                        // notify releases it.
                        while (paused || status <= -1) {
                            updateLock.wait();
                        }
                    }
                }
            } catch (InterruptedException e) {
                MonitorLog.error("AppMethodBeat", e.toString() + "");
            }
        }
    };

    static {

        // If i has not been called within 15 s of class load, the update thread and foreground
        // listener are torn down and status becomes released, which permanently disables i and o.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (statusLock) {
                    if (status == Integer.MAX_VALUE) {
                        MonitorLog.info("AppMethodBeat", "[realRelease] effect ");
                        updateHandler.removeCallbacksAndMessages(null);
                        MessageLoggingMonitor.removeListener(focusListener);
                        updateThread.quit();
                        status = STATUS_RELEASED;
                    } else {
                        MonitorLog.info("AppMethodBeat", "[realRelease] not effect, status : " + status);
                    }
                }
            }
        }, 15000);
    }

    /**
     * Forwards the activity name and focus flag to every listener; on focus loss, focusedActivity
     * resets only if that activity is the one recorded.
     */
    public static void at(Activity activity, boolean hasFocus) {
        String activityName = activity.getClass().getName();
        if (listeners != null) {
            synchronized (listeners) {
                for (StringEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onEventWithFlag(activityName, hasFocus);
                    }
                }
            }
        }
        if (hasFocus) {
            focusedActivity = activityName;

        } else if (focusedActivity.equals(activityName)) {
            focusedActivity = "default";
        }
        MonitorLog.info("AppMethodBeat", "[at] Activity[%s] has %s focus!", activityName, hasFocus ? "attach" : "detach");
    }

    public static void create(Activity activity) {
        String activityName = activity.getClass().getName();
        MonitorLog.info("AppMethodBeat", "[create] Activity[%s] has created!", activityName);
        // Iterates under the listeners lock so the set cannot change mid-loop.
        synchronized (listeners) {
            for (StringEventListener listener : listeners) {
                listener.onEvent(activityName);
            }
        }
    }

    public static AppMethodBeat getInstance() {
        return INSTANCE;
    }

    public static String getFocusedActivity() {
        return focusedActivity;
    }

    public static void startTiming() {
        // Refreshes the clock first, so a method entered right after a pause is not stamped with a
        // stale time.
        lastUpdateTime = SystemClock.uptimeMillis() - initialTime;
        paused = false;
        synchronized (updateLock) {
            updateLock.notify();
        }
        i(AppMethodBeat.METHOD_ID_DISPATCH);
    }

    public static void pauseTiming() {
        paused = true;
        o(METHOD_ID_DISPATCH);
    }

    /**
     * One below METHOD_ID_MAX; ids at or above METHOD_ID_MAX are ignored by i and o.
     */
    private static final int METHOD_ID_DISPATCH = 1048574;
    private static final long SP_INTERVAL = 20;
    public static long sampleStartTime = 0;
    public static long sampleEndTime = 0;
    /**
     * Allows one stack report per dispatched message; reset when the dispatch exit arrives.
     */
    public static boolean canReportEvil = true;
    public static boolean canRecordSlowMethod = true;
    /**
     * First method in the current message that exceeded 2000 ms, and its start time; -1 after each
     * reset.
     */
    public static int slowMethodId = 0;
    public static long slowMethodStartTime = 0;
    /** Uptime when StartUpHook was installed and when Application.onCreate returned. */
    public static long startUpTime = 0;
    public static long applicationCreateEndTime = 0;
    /**
     * Copy-on-write, so other threads can iterate it while the main thread appends.
     */
    public static final List<EvilMethodData> evilMethods = new CopyOnWriteArrayList<>();

    public static void o(int methodId) {
        if (status <= STATUS_STOPPED) {
            return;
        }
        if (methodId >= METHOD_ID_MAX) {
            return;
        }
        if (Thread.currentThread().getId() != mainThread.getId()) {
            return;
        }

        // No entry means i never stamped this method during the current message, so only the
        // dispatch reset below can apply.
        Long startValue = methodStartTimes.get(methodId);
        if (startValue != null) {

            long start = startValue;
            if (start != 0) {
                long costTime = lastUpdateTime - start;

                // Remembers only the first method over 2 s per message as a candidate child for a
                // later report.
                if (methodId != METHOD_ID_DISPATCH && costTime > 2000 && canRecordSlowMethod) {
                    canRecordSlowMethod = false;
                    slowMethodId = methodId;
                    slowMethodStartTime = start;
                }
                // Example: an outer method stamped at 100 ends at 3300, cost 3200, within the 3000
                // to 10000 window, so one report is taken.
                if (methodId != METHOD_ID_DISPATCH && canReportEvil && costTime > 3000 && costTime < 10000) {
                    canReportEvil = false;
                    StackTraceElement[] stackElements = Looper.getMainLooper().getThread().getStackTrace();
                    StringBuilder sb = new StringBuilder();
                    // Drops the frames produced by the stack capture itself and by this method.
                    for (StackTraceElement stackTraceElement : stackElements) {
                        String str = stackTraceElement.toString().toString();
                        if (!TextUtils.isEmpty(str) &&
                                !str.contains("dalvik.system.VMStack.getThreadStackTrace") &&
                                !str.contains("java.lang.Thread.getStackTrace") &&
                                !str.contains("xmuimonitorbase.core.AppMethodBeat.o")
                        ) {
                            sb.append(str);
                            sb.append("\n");
                        }
                    }
                    long childMethodId = 0;
                    // With the example above, an inner method started at 500 and ending at 2700
                    // (cost 2200) was recorded as slow; 500 is at or after 100, so it becomes the
                    // child.
                    if (slowMethodId != -1 && slowMethodStartTime >= start) {
                        childMethodId = slowMethodId;
                    }
                    EvilMethodData evilMethodData = new EvilMethodData();
                    evilMethodData.stack = sb.toString();
                    evilMethodData.costTime = costTime;
                    evilMethodData.methodId = methodId;
                    evilMethodData.childMethodId = childMethodId;
                    // Once more than 10 reports exist the list is emptied before adding, so it
                    // never holds more than 11.
                    if (evilMethods.size() > 10) {
                        evilMethods.clear();
                    }
                    evilMethods.add(evilMethodData);
                }
            }
        }
        // End of a dispatched message: clears every start stamp and re-arms slow-method recording
        // and reporting for the next message.
        if (methodId == METHOD_ID_DISPATCH) {
            canReportEvil = true;
            methodStartTimes.clear();
            canRecordSlowMethod = true;
            slowMethodId = -1;
            slowMethodStartTime = -1;
        }
    }

    public AppMethodBeat() {

    }

    public static void startMonitor() {
        MonitorLog.info("AppMethodBeat", "[realExecute] timestamp:%s", System.currentTimeMillis());
        lastUpdateTime = SystemClock.uptimeMillis() - initialTime;
        try {
            // Drops any still-pending post so only one copy of the loop is queued.
            updateHandler.removeCallbacksAndMessages(null);
            updateHandler.postDelayed(updateRunnable, SP_INTERVAL);
            // If status is still unset or ready 15 s after start, it becomes expired, which stops
            // i, o and the clock loop.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (statusLock) {
                        if (status == Integer.MAX_VALUE || status == 1) {
                            MonitorLog.info("AppMethodBeat", "[startExpired] status:%s", status);
                            status = STATUS_EXPIRED_START;
                        } else {
                            MonitorLog.info("AppMethodBeat", "[startSuccess] status:%s", status);
                        }
                    }
                }
            }, 15000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The foreground listener is registered last, after the clock loop is scheduled.
        StartUpHook.install();
        MessageLoggingMonitor.addListener(focusListener);
    }

    public static void i(int methodId) {
        if (status <= STATUS_STOPPED) {
            return;
        }
        if (methodId >= METHOD_ID_MAX) {
            return;
        }
        // Double-checked under statusLock so monitoring starts exactly once, even when i is first
        // called from a non-main thread.
        if (status == Integer.MAX_VALUE) {
            synchronized (statusLock) {
                if (status == Integer.MAX_VALUE) {
                    startMonitor();
                    status = STATUS_READY;
                }
            }
        }
        if (Thread.currentThread().getId() != mainThread.getId()) {
            return;
        }
        // Guards against re-entry while a start stamp is written.
        if (isRecursing) {
            Log.e("AppMethodBeat", "ERROR!!! AppMethodBeat.i Recursive calls!!!");
            return;
        }
        isRecursing = true;
        // The dispatch id is never stamped, so its o call only triggers the reset.
        if (methodId != METHOD_ID_DISPATCH) {
            methodStartTimes.put(methodId, lastUpdateTime);
        }
        isRecursing = false;
    }

    /**
     * Every status at or below -1 (stopped, expired, released) makes i and o return at once;
     * Integer.MAX_VALUE means not yet started.
     */
    private static final int STATUS_STOPPED = -1;
    private static final int STATUS_RELEASED = -3;
    private static final int STATUS_READY = 1;
    private static final int STATUS_EXPIRED_START = -2;
    private static final int METHOD_ID_MAX = 1048575;
}
