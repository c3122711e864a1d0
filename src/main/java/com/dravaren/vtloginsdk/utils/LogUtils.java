/*
 * Static log entry points that forward each tag and message, together with the caller's stack
 * trace element, to one shared VTLogger.
 */
package com.dravaren.vtloginsdk.utils;

import android.util.Log;

import com.dravaren.vtloginsdk.logger.VTLogger;

/**
 * 日志模块
 */
public class LogUtils  {

    /**
     * Built once at class load with debugging off, WARN level and a fixed app ID; every method
     * here shares this instance.
     */
    private static VTLogger logger = new VTLogger.Builder()
            .setDebuggable(false)
            .setLogLevel(Log.WARN)
            .setAppID("com.example.app")
            .build();



    //打印Debug日志，说明版本
    public static void d(String tag, String message) {
        logger.d(VTLogger.getCallerStackTraceElement(),tag, message);
    }


    //打印错误信息，一般错误处理
    public static void e(String tag, String message) {
        logger.e(VTLogger.getCallerStackTraceElement(), tag, message);
    }

    //打印提示信息
    public static void i(String tag, String message) {
        logger.i(VTLogger.getCallerStackTraceElement(), tag, message);
    }

    //打印详细信息，逐行打印，寻找bug用
    public static void v(String tag, String message) {
        logger.v(VTLogger.getCallerStackTraceElement(), tag, message);
    }

    //打印告警信息
    public static void w(String tag, String message) {
        logger.w(VTLogger.getCallerStackTraceElement(), tag, message);
    }
}
