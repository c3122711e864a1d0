/*
 * Declares a reporter that records the calling thread. It exposes a shared Companion, reachable
 * through FACTORY, that builds a ThreadReporterImpl for a given thread id.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters;

import androidx.annotation.NonNull;

public interface ThreadReporter {
    /**
     * Report current thread when reporting method called.
     */
    void reportCurrentThread();

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        @NonNull
        public final ThreadReporter createThreadReporter(long threadId) {
            return new ThreadReporterImpl(threadId);
        }
    }

    ThreadReporter.Companion FACTORY = ThreadReporter.Companion.INSTANCE;
}
