/*
 * Gates Android debug and error logging behind one shared switch, prefixing each message; both
 * calls return silently until enable is set true.
 */
package com.ximalaya.ting.android.xmccmanager.utils

import android.util.Log

object LogUtil {

    var enable = false
    var prefix = "cocos: "

    @JvmStatic
    fun d(tag: String, message: String) {
        if (!enable) {
            return
        }
        Log.d(tag, "$prefix$message")
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        if (!enable) {
            return
        }
        Log.e(tag, "$prefix$message")
    }
}
