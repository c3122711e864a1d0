package com.ximalaya.ting.kid.data.internal.record.manager

import android.util.Log

/**
 * Runs a record operation on the manager's looper; a failure is logged instead of ending the
 * looper thread.
 */
class SafetyRunnable(private val block: () -> Unit) : Runnable {

    override fun run() {
        try {
            block()
        } catch (e: Exception) {
            Log.e("SafetyRunnable", "record operation failed", e)
        }
    }
}
