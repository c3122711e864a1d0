package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;

import player.base.LogSink;
import app.player6.AbstractPlayer;

/**
 * Waits for EVENT_STOPPED from the state being stopped, then moves to Stopped. A deferred action,
 * if any, runs at that point.
 */
public class StoppingState extends BaseState {

    /**
     * False when this state was created while another stop was already in progress; this avoids a
     * duplicate notifyStopping.
     */
    public boolean shouldNotify;
    public State previousState;
    public Action action;


    public StoppingState(State previousState, Action action, boolean shouldNotify) {
        this.previousState = previousState;
        this.shouldNotify = shouldNotify;
        this.action = action;
    }

    @Override
    public void dispatchEvent() {
        if (shouldNotify) {
            playerCore.notifyStopping(playerCore.getNextMedia());
        }
    }

    @Override
    public void handleEvent(int eventId, Object data) {
        // Every event other than these three is ignored while stopping. A media that ended just
        // before the stop reached the player reports its completion instead (a completed player
        // has nothing to stop and tells no stop): it has stopped all the same.
        if (eventId == EVENT_STOPPED || eventId == EVENT_COMPLETE) {
            playerCore.setState(new StoppedState(action));
        } else if (eventId == EVENT_ERROR) {
            LogSink.logValue("Stopping", data);
            // The error is reported against the state that was being stopped, not against
            // Stopping.
            playerCore.setState(new ErrorState(previousState, (Throwable) data));
        }
    }

    @Override
    public void enter() {
        super.enter();
        playerCore.setInitPosition(0);
        // This must come last. It makes the old state post EVENT_STOPPED, which arrives here
        // because this state is now current.
        previousState.postStopped();
    }

    @Override
    public int getStateId() {
        return AbstractPlayer.STATE_STOPPING;
    }

    @Override
    public void setSource(Media media) {
        DefaultTransitions.setSourceDeferred(media);
    }
}
