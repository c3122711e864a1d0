// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// the pool that runs look-ups and speed tests off the caller's thread.
package com.sina.util.dnscache.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RealTimeThreadPool {

    private static final RealTimeThreadPool INSTANCE = new RealTimeThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static RealTimeThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
