// Stand-in for the live SDK's WebRTC logging facade: messages go to an injected Loggable, else to
// logcat when debug output is on (the native engine is not part of this build).
package com.baijiayun;

import android.util.Log;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static volatile Loggable loggable;
    private static volatile Severity loggableSeverity = Severity.LS_NONE;
    private static volatile Severity debugSeverity = Severity.LS_NONE;
    private static volatile boolean timeStamps;
    private static volatile boolean threads;

    public static void enableLogToDebugOutput(Severity severity) {
        debugSeverity = severity;
    }

    public static void enableLogTimeStamps() {
        timeStamps = true;
    }

    public static void enableLogThreads() {
        threads = true;
    }

    public static synchronized void injectLoggable(Loggable injected, Severity severity) {
        if (injected != null) {
            loggable = injected;
            loggableSeverity = severity;
        }
    }

    public static synchronized void deleteInjectedLoggable() {
        loggable = null;
    }

    public static void report(Severity severity, String tag, String message) {
        Loggable current = loggable;
        if (current != null) {
            if (severity.ordinal() >= loggableSeverity.ordinal()) {
                current.onLogMessage(message, severity, tag);
            }
            return;
        }
        if (severity.ordinal() < debugSeverity.ordinal() || debugSeverity == Severity.LS_NONE) {
            return;
        }
        String text = message;
        if (threads) {
            text = "[" + Thread.currentThread().getName() + "] " + text;
        }
        if (timeStamps) {
            text = System.currentTimeMillis() + " " + text;
        }
        switch (severity) {
            case LS_ERROR:
                Log.e(tag, text);
                break;
            case LS_WARNING:
                Log.w(tag, text);
                break;
            case LS_INFO:
                Log.i(tag, text);
                break;
            default:
                Log.d(tag, text);
                break;
        }
    }
}
