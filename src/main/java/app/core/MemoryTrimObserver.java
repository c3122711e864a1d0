/*
 * Watches process memory while a lifecycle owner is resumed: resuming posts a check at once, each
 * check reposts itself, and pausing cancels the pending repost. When usage reaches 85% it logs the
 * usage with memory details, then calls the application's low-memory hook.
 */
package app.core;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.kid.TingApplication;

import app.util4.LogUtil;
import monitor.memory.MemoryUtil;

public class MemoryTrimObserver implements LifecycleObserver {

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this observer, so
     * construction needs a Looper thread, and checks run on that thread.
     */
    public final Handler handler = new Handler();

    public final void trimMemory(float memoryUsage) {
        String message = "trigger trim memory, usage=" + memoryUsage + ", " + MemoryUtil.getMemoryInfo();
        LogUtil.instance.logWarning("MemoryTrimService", message);
        // Any failure while logging is swallowed, so a trim report cannot break the periodic
        // check.
        try {
            XmLogger.Builder builder = XmLogger.Builder.buildLog("TingKid", "TingKid")
                    .put("logType", "memory")
                    .put("method", "trim")
                    .put("msg", message);
            XmLogger.log(builder);
        } catch (Throwable ignore) {

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner owner) {
        this.handler.removeCallbacks(this.memoryCheckTask);
    }

    // Checks memory usage every five minutes while the owner is resumed.
    public final Runnable memoryCheckTask = new Runnable() {
        @Override
        public void run() {
            float memoryUsage = MemoryUtil.getUsedMemoryRatio();
            LogUtil.instance.logDebug("MemoryTrimService", "mMemoryDetectorRunnable run, memoryUsage=" + memoryUsage);
            if (memoryUsage >= 0.85F) {
                trimMemory(memoryUsage);
                TingApplication.getApp().onLowMemory();
            }
            // The repost happens whether or not a trim fired, which keeps the loop going until
            // onPause removes it.
            MemoryTrimObserver.this.handler.postDelayed(this, 5 * 60 * 1000L);
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
        this.handler.post(this.memoryCheckTask);
    }
}
