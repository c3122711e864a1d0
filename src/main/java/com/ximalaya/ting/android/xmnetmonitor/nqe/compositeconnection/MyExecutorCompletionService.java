package com.ximalaya.ting.android.xmnetmonitor.nqe.compositeconnection;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

/**
 * A {@link CompletionService} that uses a supplied {@link Executor}
 * to execute tasks. Submitted tasks are, upon completion, placed on a
 * queue accessible using {@code take}, and the number of completed
 * tasks is counted.
 */
public class MyExecutorCompletionService<V> implements CompletionService<V> {
    private final Executor executor;
    private final IDoneTask<V> doneTask;
    private final BlockingQueue<Future<V>> completionQueue;
    /**
     * Counts finished tasks, including failed and cancelled ones. It is updated by whichever
     * thread completes a task.
     */
    private int doneTaskCount = 0;

    /**
     * FutureTask extension to enqueue upon completion
     */
    public static class QueueingFuture<V> extends FutureTask<Void> {
        private final Future<V> task;
        private final BlockingQueue<Future<V>> completionQueue;
        private final IDoneTask<V> doneTask;
        private final boolean main;
        private final MyExecutorCompletionService<V> service;

        public QueueingFuture(MyExecutorCompletionService<V> service, RunnableFuture<V> task,
                BlockingQueue<Future<V>> completionQueue, IDoneTask<V> doneTask, boolean main) {
            // Running this wrapper runs the inner task; the wrapper's own result is always null.
            super(task, null);
            this.service = service;
            this.task = task;
            this.completionQueue = completionQueue;
            this.doneTask = doneTask;
            this.main = main;
        }

        @Override
        public void done() {
            this.completionQueue.add(this.task);
            synchronized (this.service) {
                this.service.doneTaskCount++;
            }
        }
    }

    private RunnableFuture<V> newTaskFor(Callable<V> task) {
        return new FutureTask<V>(task);
    }

    private RunnableFuture<V> newTaskFor(Runnable task, V result) {
        return new FutureTask<V>(task, result);
    }

    /**
     * Creates a completion service using the supplied
     * executor for base task execution and a
     * {@link LinkedBlockingQueue} as a completion queue.
     *
     * @param executor the executor to use
     * @throws NullPointerException if executor is {@code null}
     */
    public MyExecutorCompletionService(Executor executor) {
        if (executor == null) {
            throw new NullPointerException();
        }
        this.executor = executor;
        this.completionQueue = new LinkedBlockingQueue<Future<V>>();
        // No done callback is set by this constructor.
        this.doneTask = null;
    }

    public MyExecutorCompletionService(Executor executor, BlockingQueue<Future<V>> completionQueue) {
        if (executor == null || completionQueue == null) {
            throw new NullPointerException();
        }
        this.executor = executor;
        this.completionQueue = completionQueue;
        this.doneTask = null;
    }

    public Future<V> submit(Callable<V> task) {
        if (task == null) {
            throw new NullPointerException();
        }
        RunnableFuture<V> f = newTaskFor(task);
        // The executor receives the wrapper, not f. Only the wrapper's completion feeds the queue.
        executor.execute(new QueueingFuture<V>(this, f, completionQueue, this.doneTask, false));
        return f;
    }

    public Future<V> submit(Runnable task, V result) {
        if (task == null) {
            throw new NullPointerException();
        }
        RunnableFuture<V> f = newTaskFor(task, result);
        executor.execute(new QueueingFuture<V>(this, f, completionQueue, this.doneTask, false));
        return f;
    }

    /**
     * Blocks until some task finishes. Futures come out in completion order, not submission order.
     */
    public Future<V> take() throws InterruptedException {
        return completionQueue.take();
    }

    /**
     * Returns null when no task has finished yet.
     */
    public Future<V> poll() {
        return completionQueue.poll();
    }

    public Future<V> poll(long timeout, TimeUnit unit)
            throws InterruptedException {
        return completionQueue.poll(timeout, unit);
    }

    public synchronized int getDoneTaskCount() {
        return this.doneTaskCount;
    }

    /**
     * Clears only the counter; futures already queued stay in the queue.
     */
    public synchronized void resetDoneTaskCount() {
        this.doneTaskCount = 0;
    }

    /* callback notification for a task is done */
    public interface IDoneTask<V> {
        void done(Future<V> task);
    }
}
