/*
 * Provides one shared pair of executors: a fixed-size pool whose threads exit when idle, and a
 * cached pool for work that should not wait. Both take threads from the same factory, so all their
 * threads share one name prefix and one numbering counter.
 */
package app.task2;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskDispatcher {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The core size is the CPU count minus one, clamped to 2..4. For example, 8 CPUs give
     * min(7,4)=4, and 2 CPUs give max(2,1)=2.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With the unbounded queue below, the pool never grows past core size; extra tasks wait in the
     * queue.
     */
    public static final int MAX_POOL_SIZE = CORE_POOL_SIZE;

    public ThreadPoolExecutor threadPool;
    public ExecutorService cachedPool;

    public TaskDispatcher() {
        ThreadFactory threadFactory = new DispatcherThreadFactory();
        LinkedBlockingQueue<Runnable> waitQueue = new LinkedBlockingQueue<>();
        RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                // With an unbounded queue, tasks are rejected only once the pool is shut down;
                // each rejected task then runs on a newly made cached pool.
                Executors.newCachedThreadPool().execute(runnable);
            }
        };
        threadPool = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                5L,
                TimeUnit.SECONDS,
                waitQueue,
                threadFactory,
                rejectedHandler
        );
        // Even core threads exit after 5 seconds idle, so an unused pool holds no threads.
        threadPool.allowCoreThreadTimeOut(true);
        cachedPool = Executors.newCachedThreadPool(threadFactory);
    }

    public static class InstanceHolder {
        public static final TaskDispatcher INSTANCE = new TaskDispatcher();

        public static TaskDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static TaskDispatcher getDispatcher() {
        return InstanceHolder.getInstance();
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public ExecutorService getCachedPool() {
        return cachedPool;
    }

    public static class DispatcherThreadFactory implements ThreadFactory {
        public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public DispatcherThreadFactory() {
            SecurityManager securityManager = System.getSecurityManager();
            group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // Each factory takes the next pool number, so the first one names its threads
            // TaskDispatcherPool-1-Thread1, TaskDispatcherPool-1-Thread2, and so on.
            namePrefix = "TaskDispatcherPool-" + POOL_NUMBER.getAndIncrement() + "-Thread";
        }

        @Override
        public Thread newThread(@NonNull Runnable task) {
            Thread thread = new Thread(group, task, namePrefix + threadNumber.getAndIncrement(), 0L);
            // Threads inherit daemon status and priority from their creator, so both are reset: to
            // non-daemon and to priority 5, the normal level.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            if (thread.getPriority() != 5) {
                thread.setPriority(5);
            }

            return thread;
        }
    }

}
