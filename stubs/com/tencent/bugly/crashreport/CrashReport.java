// Stands in for the Bugly crash-reporting SDK (ahead of the pom's crashreport aar on the class path): a
// plain stand-in for the remote crash service. Reports are written to the device log and sent nowhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    private static String userId;

    public static void initCrashReport(Context context) {
        Log.i(TAG, "crash reporting started for " + context.getPackageName());
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception, user " + userId, throwable);
    }
}
