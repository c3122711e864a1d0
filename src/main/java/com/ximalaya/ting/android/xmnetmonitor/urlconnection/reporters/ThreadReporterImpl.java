package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters;

import app.util5.Logger2;

/**
 * Notes which threads work on one connection: each time a thread other than the last one
 * touches it, that thread is logged.
 */
public class ThreadReporterImpl implements ThreadReporter {

    private final long connectionId;
    private long lastThreadId = -1;

    public ThreadReporterImpl(long connectionId) {
        this.connectionId = connectionId;
    }

    @Override
    public synchronized void reportCurrentThread() {
        Thread thread = Thread.currentThread();
        if (thread.getId() == lastThreadId) {
            return;
        }
        lastThreadId = thread.getId();
        Logger2.i("ThreadReporter", "connection " + connectionId + " on thread " + thread.getName() + "(" + thread.getId() + ")");
    }
}
