/*
 * State reached from CompleteState when the camera cannot focus a next media. Only HEAD or
 * BACKWARD scheduling is accepted, and it goes straight to SchedulingState without a stop. A new
 * source is set at once, while stop still passes through StoppingState.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import app.player6.AbstractPlayer;
import app.util2.Logger2;

public class AllCompleteState extends State {

    @Override
    public void dispatchEvent() {
        playerCore.notifyAllComplete();
    }

    @Override
    public int getStateId() {
        return AbstractPlayer.STATE_ALL_COMPLETE;
    }

    @Override
    public void schedule(SchedulingType type) {
        if (type == SchedulingType.HEAD || type == SchedulingType.BACKWARD) {
            DefaultTransitions.scheduleNow(type);
        } else {
            Logger2.error(tag, "can only perform schedule() with SchedulingType.HEAD or SchedulingType.BACKWARD in state AllComplete!");
        }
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
