/*
 * Runs one piece of work off the calling thread and reports its outcome on a chosen looper, the
 * main looper by default. A subclass supplies doInBackground; executeOn moves the task from
 * PENDING to RUNNING and hands runTask to an executor. runTask posts the result or throwable as a
 * message to the task's TaskHandler. Status lives in one field guarded by the task's monitor,
 * which the handler also takes, so cancel, pause and resume decide under the same lock whether a
 * result is delivered, held back or replayed. Each task object can be executed only once.
 */
package task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @P:Param 输入参数类型
 * @R:Result 返回结果类型
 * 使用方法：
 * BackgroundTask<String, String> test = new BackgroundTask<String, String>(Looper.getMainLooper()) {
 *             @Override
 *             public void onSuccess(String s) {
 *                 //任务完成
 *             }
 *
 *             @Override
 *             public void onError(Throwable t) {
 *                 //执行失败
 *             }
 *             @Override
 *              public String doInBackground(String param) throws Throwable {
 *                  return String.valueOf(System.currentTimeMillis() + param);
 *             }
 *         };
 *         test.executeOn(threadPool, "a");
 */
public abstract class BackgroundTask<P, R> {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    //等待队列最大128
    private static final BlockingQueue<Runnable> POOL_QUEUE = new LinkedBlockingQueue<>(128);
    /**
     * Names pool threads BackgroundTask#1, BackgroundTask#2 and so on, counting from 1 across the
     * whole pool.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        //用于统计创建线程编号
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, BackgroundTask.class.getSimpleName() + "#" + counter.getAndIncrement());
        }
    };
    public static final Executor THREAD_POOL_EXECUTOR; //线程池

    static {
        // 5个核心线程，最多10个线程，空闲60秒后线程会自动销毁
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(
                5,
                10,
                60, TimeUnit.SECONDS, POOL_QUEUE, THREAD_FACTORY);
        // Core threads also expire after 60 idle seconds, so an idle pool drops to zero threads.
        // Threads beyond the 5 core ones start only once the 128-slot queue is full; with 10
        // running and 128 queued, the default policy makes executeOn throw
        // RejectedExecutionException.
        poolExecutor.allowCoreThreadTimeOut(true);
        THREAD_POOL_EXECUTOR = poolExecutor;
    }

    private volatile static Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;

    /**
     * Only PENDING allows executeOn; RUNNING is set by executeOn and resume, PAUSED by pause,
     * CANCELED by cancel, and ERROR and FINISHED by TaskHandler.
     */
    public enum TaskStatus {
        PENDING,
        RUNNING,
        PAUSED,
        CANCELED,
        ERROR,
        FINISHED,
    }

    private final Handler handler;
    private TaskStatus status;
    public final String tag = getClass().getSimpleName();

    /**
     * 在主线程中创建
     */
    public BackgroundTask() {
        this((Looper) null);
    }

    /**
     * 在主线程中创建
     * 在指定线程接收回调：onSuccess/onError/onCancelled
     */
    public BackgroundTask(@Nullable Looper looper) {
        // A null looper falls back to the main looper, so onSuccess and the other callbacks then
        // run on the main thread.
        status = TaskStatus.PENDING;
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        handler = new TaskHandler(looper);
    }

    /**
     * 在主线程中创建
     * 在指定线程接收回调：onSuccess/onError/onCancelled
     */
    public BackgroundTask(@Nullable Handler handler) {
        // A null handler also means the main looper; only the handler's looper is kept, and a new
        // TaskHandler is built on it.
        this(handler == null ? null : handler.getLooper());
    }

    protected final synchronized void setStatus(TaskStatus status) {
        this.status = status;
    }

    /**
     * 当前任务取消
     */
    public final synchronized void cancel() {
        // Cancel works from PENDING, RUNNING or PAUSED. It does not stop doInBackground; it only
        // marks the task so a later result or error is dropped, and it queues onCancelled. A task
        // cancelled while PENDING can no longer be executed.
        if (isCancelled() || isFinished() || isFailed()) {
            return;
        }
        setStatus(TaskStatus.CANCELED);
        sendCancel();
    }

    /**
     * 确保任务没有执行过
     */
    private synchronized void ensureNotExecuted() {
        // Any status other than PENDING, including CANCELED before start, makes a second executeOn
        // throw.
        if (status != TaskStatus.PENDING) {
            throw new IllegalStateException("a task can be executed only once!");
        }
    }

    private void executeOnExecutor(Executor executor, final P argument) {
        // Status turns RUNNING before the executor is called, so if execute throws, the task
        // cannot be executed again.
        setStatus(TaskStatus.RUNNING);
        executor.execute(() -> runTask(argument));
    }

    /**
     * 执行任务
     *
     * @param argument 任务执行所用入参
     * @return 返回当前任务
     */
    @MainThread
    public final BackgroundTask<P, R> executeOn(Executor executor, final P argument) {
        ensureNotExecuted();
        executeOnExecutor(executor, argument);
        return this;
    }

    private void runTask(final P argument) {
        try {
            // Pool threads are reused, so the lowered background priority stays on the thread for
            // later tasks too.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            R result = doInBackground(argument);
            sendResult(result);
        } catch (Throwable e) {
            sendError(e);
        }
    }

    /**
     * 判断是否已经被取消了
     */
    public synchronized boolean isCancelled() {
        return status == TaskStatus.CANCELED;
    }

    public synchronized boolean isFailed() {
        return status == TaskStatus.ERROR;
    }

    public synchronized boolean isFinished() {
        return status == TaskStatus.FINISHED;
    }

    public synchronized boolean isPaused() {
        return status == TaskStatus.PAUSED;
    }

    public synchronized boolean isPending() {
        return status == TaskStatus.PENDING;
    }

    /**
     * Unsynchronized; its only caller, pause, already holds the task's lock.
     */
    private boolean isRunning() {
        return status == TaskStatus.RUNNING;
    }

    /**
     * Message codes are 1 result, 2 error, 3 cancel, 4 pause and 5 resume, matched in TaskHandler;
     * sendToTarget queues on the task's looper, so callbacks run there in the order sent.
     */
    private void sendMessage(int what, Object obj) {
        Message message = getHandler().obtainMessage(what, obj);
        message.sendToTarget();
    }

    private void sendCancel() {
        sendMessage(3, null);
    }

    private void sendError(Throwable t) {
        sendMessage(2, t);
    }

    private void sendFinish() {
        sendMessage(5, null);
    }

    private void sendPause() {
        sendMessage(4, null);
    }

    private void sendResult(R result) {
        sendMessage(1, result);
    }

    /**
     * Pause only takes effect while RUNNING; the work keeps going, and a result arriving meanwhile
     * is kept by TaskHandler instead of being delivered.
     */
    public final synchronized void pause() {
        if (!isRunning()) {
            return;
        }
        setStatus(TaskStatus.PAUSED);
        sendPause();
    }

    /**
     * Resume returns to RUNNING and sends code 5, which calls onFinishing and then replays any
     * held result or error.
     */
    public final synchronized void resume() {
        if (!isPaused()) {
            return;
        }
        setStatus(TaskStatus.RUNNING);
        sendFinish();
    }

    protected final Handler getHandler() {
        return handler;
    }

    /**
     * 任务执行成功，自动回调
     * @param result 执行结果
     */
    @MainThread
    public void onSuccess(R result) {
    }

    /**
     * 任务取消时，主线程自动回调
     */
    @MainThread
    public void onCancelled() {
    }

    /**
     * 任务执行失败，主线程自动回调
     *
     * @param throwable 异常信息
     */
    @MainThread
    public void onError(Throwable throwable) {
    }

    @MainThread
    public void onPaused() {
    }

    @MainThread
    public void onFinishing() {
    }

    /**
     * 任务执行。注：当该方法还在执行时，{@link #cancel()},本方法不接收该方法的回调，即onSuccess不会再被回调
     *
     * @param argument 任务执行所用入参
     **/
    @WorkerThread
    public abstract R doInBackground(P argument) throws Throwable;

    /**
     * Keeps the last result or throwable received, even when delivery is suppressed, so that a
     * resume can replay it.
     */
    private class TaskHandler extends Handler {
        private Throwable exception;
        private R result;
        private boolean hasResult;

        private TaskHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs under the task's monitor, the same lock as cancel, pause and resume, so status
            // cannot change between the check and the callback.
            synchronized (BackgroundTask.this) {
                switch (msg.what) {
                    case 1: //成功
                        result = (R) msg.obj;
                        hasResult = true;
                        // Paused or cancelled: the result is stored but onSuccess is skipped; a
                        // replay after resume comes back here with status RUNNING and is
                        // delivered.
                        if (BackgroundTask.this.isCancelled() || BackgroundTask.this.isPaused()) {
                            return;
                        }
                        setStatusOf(BackgroundTask.this, TaskStatus.FINISHED);
                        BackgroundTask.this.onSuccess(result);
                        return;
                    case 2: //错误
                        exception = (Throwable) msg.obj;
                        // As with results, a suppressed error is kept so resume can replay it.
                        if (BackgroundTask.this.isCancelled() || BackgroundTask.this.isPaused()) {
                            return;
                        }
                        setStatusOf(BackgroundTask.this, TaskStatus.ERROR);
                        BackgroundTask.this.onError(exception);
                        return;
                    case 3: // 取消
                        // onCancelled runs whenever the cancel message is handled, regardless of
                        // any result already stored.
                        BackgroundTask.this.onCancelled();
                        return;
                    case 4: // 暂停
                        BackgroundTask.this.onPaused();
                        return;
                    case 5: // 结束
                        BackgroundTask.this.onFinishing();
                        // A stored result is replayed even when it is null. If nothing has arrived
                        // yet, the worker's later message is delivered normally because status is
                        // RUNNING again.
                        if (hasResult) {
                            // Replay goes through a new message rather than a direct call, so it
                            // runs after anything already queued and is dropped if the task was
                            // cancelled meanwhile.
                            sendResultOf(BackgroundTask.this, result);
                            return;
                        }
                        if (exception != null) {
                            sendErrorOf(BackgroundTask.this, exception);
                            return;
                        }

                    // With neither a result nor an error stored, case 5 falls through to here and
                    // simply returns.
                    default:
                        return;
                }
            }
        }
    }

    //供TaskHandler回调使用
    private static void setStatusOf(BackgroundTask task, TaskStatus status) {
        task.setStatus(status);
    }

    private static void sendResultOf(BackgroundTask task, Object obj) {
        task.sendResult(obj);
    }

    private static void sendErrorOf(BackgroundTask task, Throwable obj) {
        task.sendError(obj);
    }
}
