/*
 * Wraps the future the executor would run and keeps the DownloadTask beside it, so code holding a
 * queue entry, such as the executor's beforeExecute and enqueue, can see which task it runs. Every
 * Future and Runnable call goes straight to the wrapped future.
 */
package app.offline.model;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PriorityFutureTask<T> implements RunnableFuture<T> {
    public RunnableFuture<T> future;
    public DownloadTask task;

    public PriorityFutureTask(RunnableFuture<T> f, DownloadTask task) {
        this.future = f;
        this.task = task;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public T get(long timeout, @NonNull TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }


    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }


    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public void run() {
        future.run();
    }
}
