package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import player.base.LogSink;
import player.AbstractPlayer;

/**
 * Waits for EVENT_RESUMED after a resume request, then returns to the previous state through
 * ResumedState.
 */
class ResumingState extends IntermediateState {
    private State previousState;

    ResumingState(State previousState) {
        this.previousState = previousState;
    }

    @Override
    protected void handleEvent(int eventType, Object data) {
        if (eventType == EVENT_RESUMED) {
            playerCore.setState(new ResumedState(previousState));
        } else if (eventType == EVENT_ERROR) {
            LogSink.logValue("Resuming", data);
            playerCore.setState(new ErrorState(previousState, (Throwable) data));
        } else if (eventType == EVENT_PREPARED) {
            // A prepare that finishes while resuming is attached to the previous state.
            StateActions.attachPrepared(previousState);
        }
    }

    @Override
    protected int getStateId() {
        return AbstractPlayer.STATE_RESUMING;
    }

    @Override
    void dispatchEvent() {
        playerCore.notifyResuming(playerCore.getNextMedia());
    }

    @Override
    void schedule(SchedulingType schedulingType) {
        StateController.scheduleNext(schedulingType);
    }

    @Override
    void stop() {
        StateController.stop();
    }

    @Override
    void setSource(Media media) {
        StateController.setSourceDeferred(media);
    }

    @Override
    void seekTo(int position) {
        // Seeks here only set the initial position.
        playerCore.setInitPosition(position);
    }

    @Override
    void pause(boolean notifyRemote) {
        StateController.pauseState(notifyRemote);
    }

    @Override
    protected void enter() {
        super.enter();
        // postResumed is forwarded on entry, before the player confirms the resume.
        postResumed();
    }

    @Override
    protected void postResumed() {
        previousState.postResumed();
    }

    @Override
    protected void postPaused() {
        previousState.postPaused();
    }

    State getPreviousState() {
        return previousState;
    }

    @Override
    protected void postStopped() {
        previousState.postStopped();
    }
}
