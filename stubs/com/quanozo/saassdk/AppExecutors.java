// Stands in for the picture-book reader SDK's thread helper (its SDK is not served by any
// registry): one main-thread handler and one background pool.
package com.quanozo.saassdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class AppExecutors {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    static void runOnWorkerThread(Runnable task) {
        BACKGROUND.execute(task);
    }

    static void runOnIoThread(Runnable task) {
        BACKGROUND.execute(task);
    }

    static void execute(Runnable task) {
        BACKGROUND.execute(task);
    }
}
