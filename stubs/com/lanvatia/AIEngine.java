// Stands in for the speech evaluation engine's native binding (AIEngine, a JNI library that no
// registry serves). There is no native engine here: creating one yields no handle (0), so callers
// take their "engine not initialised" path; the other calls do nothing.
package com.lanvatia;

import android.content.Context;

public class AIEngine {
    public static final int AIENGINE_MESSAGE_TYPE_JSON = 1;

    public interface aiengine_callback {
        int run(byte[] userData, int type, byte[] message, int len);
    }

    public static long aiengine_new(String params, Context context) {
        return 0;
    }

    public static int aiengine_start(long engine, String params, byte[] userData, aiengine_callback callback, Context context) {
        return -1;
    }

    public static int aiengine_feed(long engine, byte[] data, int size) {
        return -1;
    }

    public static int aiengine_stop(long engine) {
        return -1;
    }

    public static int aiengine_delete(long engine) {
        return -1;
    }
}
