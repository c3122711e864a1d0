/*
 * Process-wide holder, reached through getInstance, for the Context that reporting code reads;
 * context stays null until assigned from outside, and getLogSink always returns null.
 */
package app.logupload;

import android.content.Context;

public class XlogRuntime {
    public Context context;

    public static class RuntimeHolder {
        public static XlogRuntime instance = new XlogRuntime();
    }

    public XlogRuntime() {
    }

    public static XlogRuntime getInstance() {
        return RuntimeHolder.instance;
    }

    public LogSink getLogSink() {
        return null;
    }

    public Context getContext() {
        return this.context;
    }
}
