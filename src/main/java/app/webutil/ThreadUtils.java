package app.webutil;

import android.os.Handler;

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

    /**
     * Runs the task on the handler's thread.
     */
    public static void runOn(Runnable task, Handler handler) {
        handler.post(task);
    }
}
