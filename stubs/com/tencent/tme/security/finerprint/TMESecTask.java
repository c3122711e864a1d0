package com.tencent.tme.security.finerprint;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the task runner of Tencent Music's security SDK (TME): one shared background
 * pool for its uploads.
 */
public class TMESecTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static Executor getSecExecutor() {
        return EXECUTOR;
    }
}
