// Stands in for the Bugly crash-reporting SDK's log (served by no registry here): the lines go to
// the device log instead of being attached to crash reports.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
