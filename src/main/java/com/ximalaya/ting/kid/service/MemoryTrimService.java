/*
 * Watches Java heap use while a lifecycle owner is resumed. On resume it posts a check that
 * compares used heap with the heap limit. Once usage reaches 85%, the check reports and asks the
 * application to release memory, and it reposts itself five minutes later either way. Pausing
 * removes the pending check, which stops the chain until the next resume.
 */
package com.ximalaya.ting.kid.service;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.kid.TingApplication;

import java.util.Locale;

import logging.Logger;

public class MemoryTrimService implements LifecycleObserver {

    /**
     * Created with no Looper argument, so it runs callbacks on the thread that constructs this
     * object, and that thread must have a Looper.
     */
    public final Handler handler = new Handler();
    public final Runnable memoryCheckRunnable = new Runnable() {
        @Override
        public void run() {
            float memoryUsage = getJavaMemoryUsage();
            Logger.d("MemoryTrimService", "mMemoryDetectorRunnable run, memoryUsage=" + memoryUsage);
            // Usage is a fraction of the heap limit. With a 512 MB max and 450 MB in use it is
            // about 0.88, so trimming runs.
            if (memoryUsage >= 0.85f) {
                String memoryInfoString = getMemoryInfoString();
                String trimMessage = "trigger trim memory," +
                        " usage=" + memoryUsage +
                        ", " + memoryInfoString;
                Logger.i("MemoryTrimService", trimMessage);
                try {
                    XmLogger.log(XmLogger.Builder.buildLog("TingKid", "TingKid").put("logType", "memory")
                            .put("method", "trim").put("msg", trimMessage));
                } catch (Throwable e) {
                    // a failed report must not stop the memory check
                }
                TingApplication.instance.onLowMemory();
            }
            // Reposted on every run, whether or not memory was trimmed; 5 * 60 * 1000 ms is five
            // minutes.
            handler.postDelayed(this, 5 * 60 * 1000);
        }
    };

    private String getMemoryInfoString() {
        Runtime runtime = Runtime.getRuntime();
        long javaHeapAvailable = runtime.maxMemory();
        // Used heap is what the VM has currently allocated minus the free part of that allocation,
        // not the limit reported by maxMemory.
        long javaHeapUsed = runtime.totalMemory() - runtime.freeMemory();
        String str = "javaMax=%dMB javaUsed=%dMB";
        return String.format(Locale.getDefault(), str, javaHeapAvailable / 1024 / 1024,
                javaHeapUsed / 1024 / 1024);
    }

    private float getJavaMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        long javaHeapAvailable = runtime.maxMemory();
        long javaHeapUsed = runtime.totalMemory() - runtime.freeMemory();
        return ((float) javaHeapUsed) / javaHeapAvailable;
    }

    public MemoryTrimService() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
        handler.post(memoryCheckRunnable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner owner) {
        handler.removeCallbacks(memoryCheckRunnable);
    }

}
