package logging2;

import com.ximalaya.ting.android.xmlog.XmLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends the A/B test client's events to the app log while uploading is on, and measures the
 * time since named points.
 */
public class LogQueue {

    private static final LogQueue INSTANCE = new LogQueue();

    private final Map<String, Long> times = new ConcurrentHashMap<>();
    private volatile boolean connected = true;

    public static LogQueue getInstance() {
        return INSTANCE;
    }

    public void recordTime(String name) {
        times.put(name, System.currentTimeMillis());
    }

    /**
     * Milliseconds since recordTime(name); 0 when it was never recorded.
     */
    public long getTimeSinceLast(String name) {
        Long time = times.get(name);
        return time == null ? 0 : System.currentTimeMillis() - time;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void log(String type, String action, Map<String, Object> values) {
        if (!connected) {
            return;
        }
        XmLogger.log(XmLogger.Builder.buildLog(type, action).putObject(values));
    }
}
