package app.webutil;

import app.mainthread.MainThreadHandler;

/**
 * Thread hops of the web bridge.
 */
public class ThreadUtils {

    /**
     * Runs the task on the main thread.
     */
    public static void runOn(Runnable task) {
        MainThreadHandler.runOnMain(task);
    }
}
