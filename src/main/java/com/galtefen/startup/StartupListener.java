package com.galtefen.startup;

import java.util.List;

/**
 * Told once every startup of a manager has finished: the time the main thread spent in them (in
 * nanoseconds) and one "name: milliseconds" line for each startup.
 */
public interface StartupListener {
    void onCompleted(long totalMainThreadCostTime, List<String> costTimesInfo);
}
