package base

import android.util.Log

/**
 * The app's log: each call writes one line to the Android log under the given tag. A Throwable
 * is written with its stack trace.
 */
object Logger2 {

    @JvmStatic
    fun debug(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String?) {
        debug(tag, msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String?) {
        debug(tag, msg)
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String?) {
        Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun error(tag: String, error: Any?) {
        if (error is Throwable) {
            Log.e(tag, Log.getStackTraceString(error))
        } else {
            Log.e(tag, error.toString())
        }
    }

    @JvmStatic
    fun logThrowable(t: Throwable?) {
        error("Logger2", t)
    }
}
