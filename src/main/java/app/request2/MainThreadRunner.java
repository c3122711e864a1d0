package app.request2;

import app.lifecycle.AppUtils;

/**
 * Runs upload callbacks on the main thread.
 */
public class MainThreadRunner {

    public static void runOnMainThread(Runnable runnable) {
        AppUtils.runOnMainThread(runnable);
    }
}
