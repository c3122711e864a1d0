package com.galtefen.startup;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's startups: waits for its dependencies with a latch that each finished
 * dependency counts down, and runs off the main thread on a shared pool.
 */
public abstract class QStartup<T> implements Startup<T> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private volatile CountDownLatch waitCountDown;

    private CountDownLatch latch() {
        if (waitCountDown == null) {
            synchronized (this) {
                if (waitCountDown == null) {
                    List<Class<? extends Startup<?>>> dependencies = dependencies();
                    waitCountDown = new CountDownLatch(dependencies == null ? 0 : dependencies.size());
                }
            }
        }
        return waitCountDown;
    }

    @Override
    public List<Class<? extends Startup<?>>> dependencies() {
        return null;
    }

    @Override
    public void toWait() {
        try {
            latch().await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void toNotify() {
        latch().countDown();
    }

    @Override
    public Executor createExecutor() {
        return EXECUTOR;
    }
}
