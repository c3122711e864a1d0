/*
 * Runs download tasks one at a time on a single worker, taking waiting tasks from a priority queue
 * ordered by PriorityComparator. enqueue passes this executor to createTask as the listener, so
 * each completion comes back through onSyncComplete, which forwards it to the listeners registered
 * under that item's key and then forgets them. newTaskFor wraps DownloadTasks in
 * PriorityFutureTask so beforeExecute can record the running task and enqueue can skip an item
 * already running.
 */
package app.offline.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.offline3.BundleUpdateListener;

public final class DownloadExecutor extends ThreadPoolExecutor implements
        BundleUpdateListener {
    /**
     * Task the worker is running, or null between tasks; set in beforeExecute and cleared in
     * afterExecute.
     */
    public PriorityFutureTask current;
    /**
     * Listeners per Downloadable key; every access synchronizes on this map.
     */
    public HashMap<String, Set<BundleUpdateListener>> listeners = new HashMap<>();

    /**
     * INSTANCE is built once, on first use, under the JVM's class initialization.
     */
    public static final class InstanceHolder {

        public static final DownloadExecutor INSTANCE = new DownloadExecutor();

        public static DownloadExecutor getInstance() {
            return INSTANCE;
        }
    }


    private DownloadExecutor() {
        // With core and max both 1 and an unbounded queue, one download runs at a time and the
        // rest wait in priority order; 11 is only the queue's starting capacity.
        super(
                1,// 核心线程数
                1,// 最大线程数
                0L,// 线程非核心线程等待时间
                TimeUnit.MILLISECONDS,// 时间单位
                // 阻塞队列，优先级队列
                new PriorityBlockingQueue<Runnable>(11, new PriorityComparator()));
    }

    public static DownloadExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public final void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (r instanceof PriorityFutureTask) {
            current = (PriorityFutureTask) r;
        } else {
            current = null;
        }
    }

    @Override
    public final void afterExecute(Runnable r, Throwable t) {
        current = null;
        super.afterExecute(r, t);
    }

    public final void enqueue(Downloadable info, BundleUpdateListener listener) {
        if (null == info) {
            return;
        }
        // Registered before the duplicate check, so a caller joining a running download is still
        // notified when it finishes.
        addListener(info, listener);
        // Read once into a local because the worker may clear the field meanwhile. Only the
        // running task is compared; an equal item still waiting in the queue gets another task.
        PriorityFutureTask current = this.current;
        if (null != current && info.equals(current.task.getInfo())) {
            return;
        }
        submit(info.createTask(this));
    }

    public final void addListener(Downloadable downInfo, BundleUpdateListener bul) {
        if (downInfo == null || bul == null) {
            return;
        }
        String bundleId = downInfo.getKey();
        synchronized (listeners) {
            Set<BundleUpdateListener> listenerList = listeners.get(bundleId);
            if (listenerList == null) {
                listenerList = new HashSet<BundleUpdateListener>();
                listeners.put(bundleId, listenerList);
            }
            listenerList.add(bul);
        }
    }

    @Override
    public final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        RunnableFuture<T> tRunnableFuture = super.newTaskFor(callable);
        // Other callables keep the plain future the pool would make.
        if (DownloadTask.class.isInstance(callable)) {
            DownloadTask downloadTask = (DownloadTask) callable;
            tRunnableFuture = new PriorityFutureTask<>(tRunnableFuture, downloadTask);
        }
        return tRunnableFuture;
    }

    @Override
    public final void onSyncComplete(String bundleId, boolean success,
                                     LoadError errCode) {
        Set<BundleUpdateListener> listenerList;
        synchronized (listeners) {
            // The set is removed under the lock and called outside it, so a listener that enqueues
            // again registers into a new set, not the one being iterated, and each registration
            // fires once.
            listenerList = listeners.remove(bundleId);
        }
        if (listenerList != null && listenerList.size() > 0) {
            for (BundleUpdateListener bul : listenerList) {
                bul.onSyncComplete(bundleId, success, errCode);
            }
        }
    }

}
