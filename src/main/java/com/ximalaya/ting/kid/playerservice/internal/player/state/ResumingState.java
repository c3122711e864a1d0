/*
 * Waits for the engine to confirm a resume, then moves through ResumedState back to the state that
 * was paused. Entering posts the resume to that state, and the paused and stopped posts are
 * forwarded to it as well. Errors become an ErrorState for the remembered state, and a prepared
 * event is attached to it. Scheduling, stop, source changes and pause go to DefaultTransitions,
 * and a seek only stores the initial position.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import player.base.LogSink;
import app.player6.AbstractPlayer;

class ResumingState extends BaseState {
    /**
     * Exposed through getPreviousState so other states can reach the state being resumed.
     */
    private State previousState;

    ResumingState(State previousState) {
        this.previousState = previousState;
    }

    @Override
    public void handleEvent(int eventType, Object data) {
        if (eventType == EVENT_RESUMED) {
            playerCore.setState(new ResumedState(previousState));
        } else if (eventType == EVENT_ERROR) {
            LogSink.logValue("Resuming", data);
            playerCore.setState(new ErrorState(previousState, (Throwable) data));
        } else if (eventType == EVENT_PREPARED) {
            StateActions.attachPrepared(previousState);
        }
    }

    @Override
    public int getStateId() {
        return AbstractPlayer.STATE_RESUMING;
    }

    @Override
    public void dispatchEvent() {
        playerCore.notifyResuming(playerCore.getNextMedia());
    }

    @Override
    public void schedule(SchedulingType schedulingType) {
        DefaultTransitions.scheduleNext(schedulingType);
    }

    @Override
    public void stop() {
        DefaultTransitions.stop();
    }

    @Override
    public void setSource(Media media) {
        DefaultTransitions.setSourceDeferred(media);
    }

    @Override
    public void seekTo(int position) {
        playerCore.setInitPosition(position);
    }

    @Override
    public void pause(boolean notifyRemote) {
        DefaultTransitions.pauseState(notifyRemote);
    }

    @Override
    public void enter() {
        super.enter();
        postResumed();
    }

    @Override
    public void postResumed() {
        previousState.postResumed();
    }

    @Override
    public void postPaused() {
        previousState.postPaused();
    }

    State getPreviousState() {
        return previousState;
    }

    @Override
    public void postStopped() {
        previousState.postStopped();
    }
}
