/*
 * Static wrappers forward each log level to one shared VTLogger. Each passes the caller's stack
 * element so that entries point to where LogUtils was called.
 */
package com.dravaren.vtbrsdk.utils;

import com.dravaren.vtloginsdk.logger.VTLogger;

public class LogUtils {

    /**
     * Built once when the class loads, with debugging off and level 5; every wrapper shares this
     * instance.
     */
    private static VTLogger logger = new VTLogger.Builder()
            .setDebuggable(false)
            .setLogLevel(5)
            .setAppID("com.example.huiben")
            .build();

    public static void i(String tag, String content) {
        logger.i(VTLogger.getCallerStackTraceElement(), tag, content);
    }

    public static void d(String tag, String content) {
        logger.d(VTLogger.getCallerStackTraceElement(), tag, content);
    }

    public static void w(String tag, String content) {
        logger.w(VTLogger.getCallerStackTraceElement(), tag, content);
    }

    public static void e(String tag, String content) {
        logger.e(VTLogger.getCallerStackTraceElement(), tag, content);
    }

    public static void v(String tag, String content) {
        logger.v(VTLogger.getCallerStackTraceElement(), tag, content);
    }
}
