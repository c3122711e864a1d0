package com.tencent.bugly.proguard

import android.util.Log

/**
 * Stands in for Bugly's internal logger: writes to the Android log.
 */
object Logs {

    @JvmStatic
    fun error(tag: String, throwable: Throwable) {
        Log.e(tag, throwable.message, throwable)
    }
}
