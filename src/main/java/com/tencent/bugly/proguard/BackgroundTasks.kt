/*
 * Sends Runnables to three lazily started background HandlerThreads (monitor, log and dump) or to
 * the main thread. ThreadScheduler's getOrCreate methods create each looper with double-checked
 * locking on the BackgroundTasks class. The looper is stored in a volatile field, and a Handler is
 * wrapped around it the first time a post method needs one. Every delayed post goes through
 * postWithDelay, which picks post or postDelayed from the delay. Removal reaches only the monitor
 * and main handlers, and it does nothing until the matching post method has created that handler.
 */
package com.tencent.bugly.proguard

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

object BackgroundTasks {

    /**
     * Stays null until the first postToMonitor or setMonitorHandler call, so removeFromMonitor and
     * getMonitorHandler see nothing before then.
     */
    @Volatile
    private var monitorHandler: Handler? = null
    /**
     * Volatile so the unlocked first read in getOrCreateMonitorLooper sees a looper published by
     * another thread.
     */
    @Volatile
    private var monitorLooper: Looper? = null

    @Volatile
    private var logHandler: Handler? = null
    @Volatile
    private var logLooper: Looper? = null

    @Volatile
    private var dumpHandler: Handler? = null
    @Volatile
    private var dumpLooper: Looper? = null

    /**
     * Wraps the main looper and is created on the first postDelayedToMain call.
     */
    @Volatile
    private var mainHandler: Handler? = null

    object ThreadScheduler {

        fun postToMonitorDelayed(runnable: Runnable, delayMillis: Long) {
            // Building the Handler here also starts the monitor thread if it is not yet running.
            if (monitorHandler == null) {
                monitorHandler = Handler(getOrCreateMonitorLooper())
            }
            postWithDelay(runnable, delayMillis, monitorHandler)
        }

        // Each looper's HandlerThread is started lazily, once, under the class lock.
        fun getOrCreateMonitorLooper(): Looper {
            return getMonitorLooper() ?: synchronized(BackgroundTasks::class.java) {
                // The second check inside the lock makes racing callers start only one thread, and
                // HandlerThread.looper blocks until the new thread has prepared its looper.
                getMonitorLooper() ?: run {
                    HandlerThread("RMonitor_Monitor").apply { start() }.looper
                        .also { setMonitorLooper(it) }
                }
            }
        }

        fun getOrCreateLogLooper(): Looper {
            return getLogLooper() ?: synchronized(BackgroundTasks::class.java) {
                getLogLooper() ?: run {
                    HandlerThread("RMonitor_Log").apply { start() }.looper
                        .also { setLogLooper(it) }
                }
            }
        }

        fun getOrCreateDumpLooper(): Looper {
            return getDumpLooper() ?: synchronized(BackgroundTasks::class.java) {
                getDumpLooper() ?: run {
                    HandlerThread("RMonitor_Dump").apply { start() }.looper
                        .also { setDumpLooper(it) }
                }
            }
        }

        fun postWithDelay(runnable: Runnable, delayMillis: Long, handler: Handler?) {
            // A delay of 0 uses post and any other value uses postDelayed, so 500 runs the
            // runnable about 500 ms later; a null handler drops the runnable.
            if (delayMillis == 0L) {
                handler?.post(runnable)
            } else {
                handler?.postDelayed(runnable, delayMillis)
            }
        }
    }

    @JvmStatic
    fun removeFromMonitor(runnable: Runnable) {
        monitorHandler?.removeCallbacks(runnable)
    }

    @JvmStatic
    fun removeFromMain(runnable: Runnable) {
        mainHandler?.removeCallbacks(runnable)
    }

    @JvmStatic
    fun postToMonitor(runnable: Runnable, delayMillis: Long) {
        ThreadScheduler.postToMonitorDelayed(runnable, delayMillis)
    }

    /**
     * Always posts with no delay.
     */
    @JvmStatic
    fun postToLog(runnable: Runnable) {
        if (logHandler == null) {
            logHandler = Handler(ThreadScheduler.getOrCreateLogLooper())
        }
        logHandler?.post(runnable)
    }

    @JvmStatic
    fun postDelayedToDump(runnable: Runnable, delayMillis: Long) {
        if (dumpHandler == null) {
            dumpHandler = Handler(ThreadScheduler.getOrCreateDumpLooper())
        }
        ThreadScheduler.postWithDelay(runnable, delayMillis, dumpHandler)
    }

    @JvmStatic
    fun postDelayedToMain(runnable: Runnable, delayMillis: Long) {
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        ThreadScheduler.postWithDelay(runnable, delayMillis, mainHandler)
    }

    @JvmStatic
    fun isMonitorThread(): Boolean {
        // Starts the monitor thread if needed, then compares it with the calling thread.
        return Thread.currentThread() == ensureMonitorLooper().thread
    }

    @JvmStatic
    fun ensureMonitorLooper(): Looper {
        return ThreadScheduler.getOrCreateMonitorLooper()
    }

    @JvmStatic
    fun getMonitorHandler(): Handler? = monitorHandler

    @JvmStatic
    fun getMonitorLooper(): Looper? = monitorLooper

    @JvmStatic
    fun setMonitorLooper(value: Looper?) {
        monitorLooper = value
    }

    @JvmStatic
    fun getLogLooper(): Looper? = logLooper

    @JvmStatic
    fun setLogLooper(value: Looper?) {
        logLooper = value
    }

    @JvmStatic
    fun getDumpLooper(): Looper? = dumpLooper

    @JvmStatic
    fun setDumpLooper(value: Looper?) {
        dumpLooper = value
    }

    /**
     * Replacing the handler changes where postToMonitor posts and what removeFromMonitor clears;
     * null makes the next postToMonitor build a fresh one.
     */
    @JvmStatic
    fun setMonitorHandler(value: Handler?) {
        monitorHandler = value
    }
}
