package util;

import android.os.HandlerThread;

public class ThreadUtils {

    /**
     * A started handler thread with the given name, so its looper can be used at once.
     */
    public static HandlerThread newHandlerThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }
}
