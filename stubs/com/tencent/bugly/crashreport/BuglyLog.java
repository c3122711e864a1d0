// Stands in for the Bugly crash-reporting SDK's log (ahead of the pom's crashreport aar on the class
// path): the lines go to the device log instead of being attached to crash reports.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
