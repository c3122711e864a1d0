/*
 * Writes each level straight to Android logcat: debug, info, warn and error map to Log.d, Log.i,
 * Log.w and Log.e.
 */
package app.log3;

import android.util.Log;

public class LogcatLogger implements Logger2 {
    @Override
    public void warn(String tag, String content) {
        Log.w(tag, content);
    }

    @Override
    public void error(String tag, String content) {
        Log.e(tag, content);
    }

    @Override
    public void debug(String tag, String content) {
        Log.d(tag, content);
    }

    @Override
    public void info(String tag, String content) {
        Log.i(tag, content);
    }
}
