/*
 * Runs background tasks on a shared fixed pool of four threads that is created on first use and
 * again after shutDown. All methods synchronize on the class, so creation, submission and shutdown
 * never interleave.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util4.LogUtil;

public class ThreadPool {
    private final static String TAG = "ThreadPool";

    private static ExecutorService EXECUTOR;

    private static final int POOL_SIZE = 4;


    public static synchronized void execute(Runnable command) {
        LogUtil.INSTANCE.i(TAG, "execute:" + command.getClass().getName());
        initExecutor();
        EXECUTOR.execute(command);
    }


    private static synchronized void initExecutor() {
        // A shut-down executor rejects new tasks, so it is replaced rather than reused.
        if (EXECUTOR == null || EXECUTOR.isShutdown()) {
            EXECUTOR = Executors.newFixedThreadPool(POOL_SIZE);
        }
    }

    public static synchronized void shutDown() {
        if (EXECUTOR != null && !EXECUTOR.isShutdown()) {
            EXECUTOR.shutdown();
        }
    }

}
