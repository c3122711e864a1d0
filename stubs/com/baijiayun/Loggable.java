// Stand-in for the live SDK's WebRTC log sink interface (the native engine is not part of this build).
package com.baijiayun;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
