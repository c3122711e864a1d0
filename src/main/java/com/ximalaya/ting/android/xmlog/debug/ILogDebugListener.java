package com.ximalaya.ting.android.xmlog.debug;

/**
 * Receives each log line in a debug build.
 */
public interface ILogDebugListener {

    void onLog(String log);
}
