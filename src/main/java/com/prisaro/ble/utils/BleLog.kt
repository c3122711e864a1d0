/*
 * Writes SDK messages to Android logcat, putting the category in brackets before each message.
 * Each method prints only when the priority of the shared level is at least that of its own level.
 */
package com.prisaro.ble.utils

import android.util.Log

/**
 * 蓝牙日志工具类，统一管理日志输出
 */
object BleLog {
    /**
     * Every message uses this one tag, so filtering logcat by it shows all SDK output.
     */
    private const val TAG = "PrisaroBleSDK"

    /** 当前日志等级，默认为 [BleLogLevel.OFF] */
    @Volatile
    var level: BleLogLevel = BleLogLevel.OFF

    fun d(message: String, category: String = "General") {
        if (level.priority >= BleLogLevel.DEBUG.priority) {
            Log.d(TAG, "[$category] $message")
        }
    }

    fun i(message: String, category: String = "General") {
        if (level.priority >= BleLogLevel.INFO.priority) {
            Log.i(TAG, "[$category] $message")
        }
    }

    fun w(message: String, category: String = "General") {
        if (level.priority >= BleLogLevel.WARN.priority) {
            Log.w(TAG, "[$category] $message")
        }
    }

    fun e(message: String, category: String = "General") {
        if (level.priority >= BleLogLevel.ERROR.priority) {
            Log.e(TAG, "[$category] $message")
        }
    }
}
