package app.util2;

import android.util.Log;

/**
 * Static logging front of the playback, passport and punch code. Messages may be text or a
 * Throwable; a Throwable is logged with its stack trace.
 */
public final class Logger2 {
  public static final String TAG = "ting";

  public static void log(String msg) {
    println(Log.DEBUG, TAG, msg);
  }

  public static void log(String tag, String msg) {
    println(Log.DEBUG, tag, msg);
  }

  public static void logText(String tag, String msg) {
    println(Log.DEBUG, tag, msg);
  }

  public static void logWithTag(String tag, String msg) {
    println(Log.DEBUG, tag, msg);
  }

  public static void c(String tag, String msg) {
    println(Log.DEBUG, tag, msg);
  }

  public static void debug(String tag, String msg) {
    println(Log.DEBUG, tag, msg);
  }

  public static void i(String tag, String msg) {
    println(Log.INFO, tag, msg);
  }

  public static void info(String tag, String msg) {
    println(Log.INFO, tag, msg);
  }

  public static void warn(String tag, Object msg) {
    println(Log.WARN, tag, msg);
  }

  public static void e(String tag, String msg) {
    println(Log.ERROR, tag, msg);
  }

  public static void error(String tag, Object msg) {
    println(Log.ERROR, tag, msg);
  }

  public static void logError(String tag, Object msg) {
    println(Log.ERROR, tag, msg);
  }

  public static void exception(String tag, Throwable t) {
    println(Log.ERROR, tag, t);
  }

  public static void logException(String tag, Throwable t) {
    println(Log.ERROR, tag, t);
  }

  public static void logException(Throwable t) {
    println(Log.ERROR, TAG, t);
  }

  private static void println(int priority, String tag, Object msg) {
    String text = msg instanceof Throwable
        ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    Log.println(priority, tag == null ? TAG : tag, text);
  }
}
