package common;

import app.upload.listener.EventReporter;

/**
 * Holds the app-wide reporter that upload and network code hands its error events to.
 */
public final class ErrorHandlerRegistry {

    private static volatile EventReporter handler;

    public static void setHandler(EventReporter handler) {
        ErrorHandlerRegistry.handler = handler;
    }

    public static EventReporter getHandler() {
        return handler;
    }
}
