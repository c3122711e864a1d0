/*
 * Runs tasks on one shared background thread and hands their results to the main thread, and also
 * wraps a main-thread Handler. Tasks run one at a time in the order they were submitted. A task
 * that throws is logged and its callback still gets null, so callers cannot tell a failure from a
 * null result.
 */
package com.ximalaya.ting.kid.util

import android.os.Handler
import android.os.Looper
import app.util4.LogUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AsyncMainUtil {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun <T> executeAsync(task: Task<T>, callback: Callback<T>? = null) {
        executor.execute {
            var bgResult: T? = null
            try {
                bgResult = task.run()
            } catch (e: Throwable) {
                LogUtil.instance.logError(("AsyncMainUtil"), "executeAsync background error", e)
            }

            if (callback != null) mainHandler.post { callback.onResult(bgResult) }
        }
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic
    fun removeCallbacks(runnable: Runnable) {
        // Removes only runnables that were posted to this same handler, for example through
        // postDelayed here.
        mainHandler.removeCallbacks(runnable)
    }

    fun interface Task<T> {
        fun run(): T
    }

    fun interface Callback<T> {
        fun onResult(result: T?)
    }
}
