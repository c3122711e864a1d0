/*
 * Entered when a state or its task fails, keeping the failed state and its cause. On entry it
 * reports a PlayerError built from them, and retry rebuilds from the failed state. Schedule and
 * setSource leave at once without a stop, while stop goes through StoppingState.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import app.player6.AbstractPlayer;

public class ErrorState extends State {

    public State previousState;
    public Throwable error;

    public ErrorState(State previousState, Throwable error) {
        this.previousState = previousState;
        this.error = error;
    }

    @Override
    public void dispatchEvent() {
        playerCore.notifyError(playerCore.getNextMedia(), new PlayerError(AbstractPlayer.toPlayerState(previousState), error));
    }

    @Override
    public int getStateId() {
        return AbstractPlayer.STATE_ERROR;
    }

    /**
     * Retrying from SettingSourceState resets the current media. Retrying from any other state
     * goes through SchedulingState.
     */
    @Override
    public void retry() {
        DefaultTransitions.retryState(previousState);
    }

    @Override
    public void schedule(SchedulingType type) {
        // canSchedule can still drop the request, leaving the player in ErrorState.
        DefaultTransitions.scheduleNow(type);

    }

    @Override
    public void setSource(Media media) {
        DefaultTransitions.setSourceNow(media);
    }

    @Override
    public void stop() {
        DefaultTransitions.stop();
    }
}
