package app.lag;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the main-thread lag watcher: whether it is watching, and the lags (in ms) it has
 * recorded so far.
 */
public class LagWatcher {

    private static final List<Long> lags = new ArrayList<>();
    private static volatile boolean watching;

    /**
     * Stops watching; lags recorded so far are kept until reset.
     */
    public static synchronized void stop() {
        watching = false;
    }

    /**
     * Forgets every recorded lag.
     */
    public static synchronized void reset() {
        lags.clear();
    }
}
