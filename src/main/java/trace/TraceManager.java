package trace;

import android.content.Context;

import com.ximalaya.ting.android.xmtrace.TraceConfig;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;

/**
 * Starts event tracing once per process, after the user has agreed to the privacy terms.
 */
public class TraceManager {

    private static final TraceManager INSTANCE = new TraceManager();

    private boolean initialized;

    public static TraceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        Context appContext = context.getApplicationContext();
        XmTraceApi.getInstance().init(appContext, new TraceConfig(appContext));
        XmTraceApi.getInstance().startSdk();
    }
}
