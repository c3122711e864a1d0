package com.ximalaya.ting.android.xmlog.manager;

/**
 * Log facade of the log writer: lines go to the installed LogImp (Xlog once XmLogger.init ran),
 * and are dropped before that.
 */
public class Log {

    public interface LogImp {

        void log(int level, String tag, String msg);

        void appenderClose();

        void appenderFlush(boolean isSync);
    }

    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_ERROR = 4;

    private static volatile LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void d(String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.log(LEVEL_DEBUG, tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.log(LEVEL_INFO, tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.log(LEVEL_ERROR, tag, msg);
        }
    }

    public static void appenderClose() {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderClose();
        }
    }

    public static void appenderFlush(boolean isSync) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderFlush(isSync);
        }
    }
}
