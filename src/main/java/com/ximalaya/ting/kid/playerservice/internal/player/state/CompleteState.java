/*
 * Reports completion of the next media on entry and resets the start position to 0. When the
 * camera cannot focus a next media it moves on to AllCompleteState; otherwise it waits for a
 * schedule, which goes straight to SchedulingState without a stop.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import app.player6.AbstractPlayer;

public class CompleteState extends State {

    @Override
    public void dispatchEvent() {
        playerCore.notifyComplete(playerCore.getNextMedia());
    }

    @Override
    public int getStateId() {
        return AbstractPlayer.STATE_COMPLETE;
    }

    @Override
    public void schedule(SchedulingType type) {
        DefaultTransitions.scheduleNow(type);
    }

    @Override
    public void setSource(Media media) {
        DefaultTransitions.setSourceDeferred(media);
    }

    @Override
    public void enter() {
        super.enter();
        // Any pending action has already run inside super.enter, before this reset and the
        // end-of-list check.
        playerCore.setInitPosition(0);
        if (!playerCore.getCamera().canFocusNext()) {
            playerCore.setState(new AllCompleteState());
        }
    }

    @Override
    public void stop() {
        DefaultTransitions.stop();
    }

    @Override
    public void pause(boolean transientState) {
        DefaultTransitions.pauseState(transientState);
    }
}
