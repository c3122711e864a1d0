/*
 * Supplies one shared TaskExecutor, created when DefaultDispatcherHolder is first loaded. Its
 * submit checks cancellation under the request's tag lock, hands the task to a cached thread pool,
 * and records the returned Future under that tag.
 */
package app.http;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorProvider {

    public static TaskExecutor getDefault() {
        return DefaultDispatcherHolder.DEFAULT;
    }

    public static class DefaultDispatcherHolder {
        public static final TaskExecutor DEFAULT = new TaskExecutor() {
            // A core size of zero with a SynchronousQueue means each task takes an idle thread or
            // starts a new one, and idle threads exit after ten seconds.
            private ExecutorService pool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    10L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());

            // Weak keys let a tag's Future list go once nothing else references the tag.
            private WeakHashMap<Object, ArrayList<Future>> pending = new WeakHashMap<>();

            @Override
            public void submit(CancelableTask task) {
                synchronized (task.request.tag) {
                    if (task.request.isCancelled())
                        return;
                    Future future = pool.submit(task);
                    ArrayList<Future> futures = pending.get(task.request.tag);
                    if (futures == null) {
                        futures = new ArrayList<>();
                        pending.put(task.request.tag, futures);
                    }
                    futures.add(future);
                }
            }
        };
    }
}
