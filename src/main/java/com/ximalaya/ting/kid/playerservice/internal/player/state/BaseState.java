/*
 * Gives a state one background task. The task runs on enter if still pending, is paused and
 * resumed along with the state, and is cancelled when the state is stopped. StateTask forwards the
 * task's callbacks as events to whichever state is current, and the interrupted flag decides
 * whether a cancellation is reported as EVENT_STOPPED.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;

import player.base.LogSink;
import task.BackgroundTask;
import app.util2.Logger2;
import app.util2.Preconditions;

/**
 * A BaseState is a state that loads data in background.
 * It moves itself to the next state according to the background task result.
 */
abstract public class BaseState extends State {

    public BackgroundTask task;

    /**
     * When true, a cancelled StateTask stays silent instead of posting EVENT_STOPPED.
     */
    public boolean interrupted;

    /**
     * Pauses the task if one is set; postPaused calls this.
     */
    public final BaseState startTask() {
        if (task != null) {
            task.pause();
        }
        return this;
    }

    public final BaseState stopTask() {
        if (task != null) {
            task.resume();
        }
        return this;
    }

    public void setTask(BackgroundTask task) {
        Preconditions.checkNotNull(task);
        this.task = task;
    }

    /**
     * Runs the task on the player executor only when isPending reports true; with no task it does
     * nothing.
     */
    public BaseState runTaskIfReady() {
        if (task != null && task.isPending()) {
            runTask(task);
        }
        return this;
    }

    @Override
    public void enter() {
        super.enter();
        runTaskIfReady();
    }

    /**
     * Cancels the task whatever value is set, so clearInterrupted, which postStopped calls, both
     * clears the flag and cancels the task.
     */
    public BaseState setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
        if (task != null) {
            task.cancel();
        }
        return this;
    }

    @Override
    public void postPaused() {
        startTask();
    }

    @Override
    public void postResumed() {
        stopTask();
    }

    @Override
    public void postStopped() {
        clearInterrupted();
    }

    public BaseState clearInterrupted() {
        return setInterrupted(false);
    }

    public abstract class StateTask<R> extends BackgroundTask<Media, R> {

        public StateTask() {
            super(playerCore.getHandler());
        }

        @Override
        public void onCancelled() {
            if (!interrupted) {
                postEvent(EVENT_STOPPED);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            Logger2.exception(tag, throwable);
            LogSink.logValue("IntermediateState.StateTask.onError", throwable);
            // sendEvent delivers synchronously to the current state's handleEvent, carrying the
            // Throwable as data.
            sendEvent(EVENT_ERROR, throwable);
        }

        @Override
        public void onPaused() {
            postEvent(EVENT_PAUSED);
        }

        @Override
        public void onFinishing() {
            postEvent(EVENT_RESUMED);
        }

    }

}
