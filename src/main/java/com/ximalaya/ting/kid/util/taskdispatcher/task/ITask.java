package com.ximalaya.ting.kid.util.taskdispatcher.task;

import android.os.Process;

import androidx.annotation.IntRange;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * A task run by the dispatcher.
 */
public interface ITask {

    /**
     * Tasks that the current task depends on
     */
    List<Class<Object>> dependsOn();

    /**
     * Whether the dispatcher waits for this task
     */
    boolean needWait();


    /**
     * Runs the task
     */
    void run();

    /**
     * Executor the task runs on
     */
    ExecutorService runOn();

    /**
     * Whether the task runs on the main thread
     */
    boolean runOnMainThread();

    /**
     * Whether the task runs only in the main process
     */
    boolean onlyInMainProcess();

    /**
     * Whether the task is intercepted
     */
    boolean isIntercept();

    /**
     * Thread priority
     */
    @IntRange(from = Process.THREAD_PRIORITY_FOREGROUND, to = Process.THREAD_PRIORITY_LOWEST)
    int priority();

    /**
     * Tail runnable
     */
    Runnable getTailRunnable();

}
