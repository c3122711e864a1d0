package com.dravaren.vtloginsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时任务操作类
 */

public class CountDownTask {

    /**
     * The no-argument constructor binds the handler to the calling thread's Looper, so that thread
     * must have one.
     */
    private Handler mHandler;
    private boolean mStarted = false;
    private boolean mFinished = true;
    private static final int MSG = 1;
    private Runnable mRunnable;
    /**
     * The deadline is on the elapsedRealtime clock, which keeps counting in deep sleep and ignores
     * wall-clock changes.
     */
    private long mStopTimeInFuture;
    /**
     * duration of the current countdown run [mil]
     */
    private long mMillisInFuture;

    private long mTotalCountdown;
    /**
     * Remaining time while paused
     */
    private long mPauseTimeRemaining;

    public CountDownTask() {

        mHandler = new CountDownHandler();
    }

    public CountDownTask(Looper looper) {
        mHandler = new CountDownHandler(looper);
    }

    /**
     * reset the count down seconds to 0
     */
    private synchronized void reset() {
        mStopTimeInFuture = 0;
        mMillisInFuture = 0;
        mTotalCountdown = 0;
        mPauseTimeRemaining = 0;
        mHandler.removeMessages(MSG);
        mStarted = false;
        mFinished = false;
        mRunnable = null;
    }

    /**
     * countdown finished
     */
    private void runTask() {
        if(mRunnable != null)
            mRunnable.run();
        mFinished = true;
    }

    /**
     * cancel the current counting down task
     */
    public synchronized void cancel() {
        reset();
        mHandler.removeMessages(MSG);
    }

    /**
     * @return Whether the paused remaining time does not exceed the current countdown duration
     */
    public boolean hasBeenStarted() {
        return (mPauseTimeRemaining <= mMillisInFuture);
    }

    /**
     * @return Whether the task has been run
     */
    public boolean isFinished() {
        return mFinished;
    }

    /**
     * @return Whether the task is being paused
     */
    public boolean isPaused() {
        // Paused is encoded as mPauseTimeRemaining > 0, so a pause taken with 0 ms left reads as
        // not paused.
        return (mPauseTimeRemaining > 0);
    }

    /**
     * @return Whether the task is running
     */
    public boolean isRunning() {
        return (mStarted && !isPaused());
    }

    /**
     * pause the countdown for a while
     */
    public synchronized void pause() {
        // Saving the remaining time and removing the pending message freezes the countdown. resume
        // restarts from that amount.
        if (isRunning()) {
            mPauseTimeRemaining = timeLeft();
            mHandler.removeMessages(MSG);
        }
    }

    /**
     * when the pausing ends, continue the countdown
     */
    public synchronized void resume() {
        if (isPaused()) {
            // Recomputes the deadline from now, so the time spent paused is not counted.
            mMillisInFuture = mPauseTimeRemaining;
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            // Sent immediately. handleMessage then reschedules itself for the remaining time.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            mPauseTimeRemaining = 0;
        }
    }

    /**
     * start countdown task
     *
     * @param millisInFuture Countdown milliseconds
     * @param runnable       Callback task
     */
    public synchronized void start(long millisInFuture, Runnable runnable) {
        // Drops any earlier countdown and its pending message before the new one is set up.
        reset();

        mStarted = true;
        mMillisInFuture = millisInFuture;
        mTotalCountdown = millisInFuture;
        mRunnable = runnable;

        // A non-positive duration runs the callback at once, on the calling thread. resume below
        // then does nothing, because nothing is paused.
        if (mMillisInFuture <= 0) {
            mStarted = false;
            runTask();
        } else {
            // Start is set up as a pause holding the full duration, so resume below arms the
            // deadline. For example, start(5000, r) at elapsed 10000 sets the deadline to 15000.
            mPauseTimeRemaining = millisInFuture;
        }

        resume();
    }

    /**
     * @return the remaining time [mil]
     */
    public long timeLeft() {
        long millisLeft = 0;

        if (isPaused()) {
            millisLeft = mPauseTimeRemaining;
        } else {
            // Clamped to 0 once the deadline has passed.
            millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft < 0) {
                millisLeft = 0;
            }
        }

        return millisLeft;
    }

    /**
     * @return passed-time [mil]
     */
    public long timePassed() {
        long timeLeft = timeLeft();
        // For example, with a total of 5000 and 1200 left, 3800 has passed.
        return mTotalCountdown - timeLeft;
    }

    public long totalCountdown() {
        return mTotalCountdown;
    }

    public class CountDownHandler extends Handler {      //TODO 可能需要改成弱引用

        public CountDownHandler() {
            super();
        }

        public CountDownHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Holds the task's lock so start, pause or cancel on other threads cannot interleave
            // with this check.
            synchronized (CountDownTask.this) {
                final long millisLeft = timeLeft();
                // If the message arrives before the deadline, the remainder is rescheduled instead
                // of running the task.
                if (millisLeft <= 0) {
                    final Runnable task = mRunnable;
                    // Clears the state before the callback runs, releasing the runnable.
                    cancel();
                    mFinished = true;
                    if (task != null)
                        task.run();
                } else {
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                }
            }
        }
    }
}
