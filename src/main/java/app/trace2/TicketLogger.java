/*
 * Sends one XmLogger entry per call carrying the given message, with the fixed tag used for both
 * builder arguments.
 */
package app.trace2;

import com.ximalaya.ting.android.xmlog.XmLogger;
import org.jetbrains.annotations.NotNull;

/**
 * 通过 XmLogger 上报 getTicket 日志，上报失败时忽略
 */
public final class TicketLogger {

    public static final TicketLogger instance = new TicketLogger();

    private TicketLogger() {

    }

    public final void logTicketMessage(@NotNull String msg) {
        // Only Exception is caught; an Error still reaches the caller.
        try {
            String tag = "TingKid";
            XmLogger.log(XmLogger.Builder.buildLog(tag, tag)
                    .put("logType", "ticket")
                    .put("method", "getTicket")
                    .put("msg", msg));
        } catch (Exception ignore) {
        }

    }

}
