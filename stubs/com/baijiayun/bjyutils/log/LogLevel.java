// Stands in for the live SDK's log level of its file log (its SDK is not served by any registry):
// each level carries the android.util.Log priority that LogUtil.write takes.
package com.baijiayun.bjyutils.log;

import android.util.Log;

public enum LogLevel {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    public final int val;

    LogLevel(int val) {
        this.val = val;
    }
}
