/*
 * Final step of a stop, entered from StoppingState and carrying its deferred Action. On entry it
 * reports stopped, then either runs the Action, such as a deferred setSourceNow or scheduleNow,
 * or, with none, falls back to IdleState. A new source can also be set directly.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;

import app.player6.AbstractPlayer;

/**
 * 先到Stopping状态，收到停止事件后再转移到Stopped状态
 */
public class StoppedState extends State {

    public Action action;

    public StoppedState(Action action) {
        this.action = action;
    }

    @Override
    public void enter() {
        super.enter();
        if (action == null) {
            playerCore.setState(new IdleState());
        } else {
            action.execute();
        }
    }


    @Override
    public void dispatchEvent() {
        playerCore.notifyStopped(playerCore.getNextMedia());
    }

    @Override
    public int getStateId() {
        return AbstractPlayer.STATE_STOPPED;
    }

    @Override
    public void setSource(Media media) {
        DefaultTransitions.setSourceNow(media);
    }
}
