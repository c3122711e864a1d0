/*
 * Runs submitted tasks one at a time, in submission order, on one background thread per
 * TaskRunner; Holder exposes a single shared instance created when Holder is first loaded.
 */
package app.exec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskRunner {
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public TaskRunner() {
    }

    final public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    final public static class Holder {
        public static final TaskRunner instance = new TaskRunner();

        public static TaskRunner getInstance() {
            return instance;
        }
    }
}
