/*
 * Starting state set by State.init and the fallback after a stop with no follow-up action. It
 * reports idle for the next media and accepts only setSource, applied at once, and stop.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;

import app.player6.AbstractPlayer;

public class IdleState extends State {

    @Override
    public void dispatchEvent() {
        playerCore.notifyIdle(playerCore.getNextMedia());
    }

    @Override
    public int getStateId() {
        return AbstractPlayer.STATE_IDLE;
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
