/*
 * Routes player log output to the sink from PlayerContextHolder and drops the message without any
 * output when no sink is registered.
 */
package player.base;

import player2.PlayerContextHolder;

public abstract class LogSink {

    public abstract void write(String tag, String msg);

    public static void logValue(String type, Object obj) {
        LogSink sink = PlayerContextHolder.getPlayerLogger();
        if (sink == null) {
            return;
        }
        // A null obj is passed on as a null message rather than skipped.
        String msg = obj == null ? null : obj.toString();

        sink.write(type, msg);
    }

    public static void logText(String type, String msg) {
        LogSink sink = PlayerContextHolder.getPlayerLogger();
        if (sink == null) {
            return;
        }

        sink.write(type, msg);
    }
}
