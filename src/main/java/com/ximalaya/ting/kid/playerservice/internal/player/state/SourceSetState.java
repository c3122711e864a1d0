/*
 * Marks the media as the player core's current media once preparation has finished, and reports
 * it. Unlike the preparing state, this state accepts schedule, which acts at once, while seeks
 * still only set the initial position.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import app.player6.AbstractPlayer;

public class SourceSetState extends State {

    public Media media;

    public SourceSetState(Media media) {
        this.media = media;
    }

    @Override
    public void enter() {
        // Set before the base enter so that a later dispatchEvent, which reads getCurrentMedia,
        // reports this media.
        playerCore.setCurrentMedia(media);
        super.enter();
    }

    @Override
    public void dispatchEvent() {
        playerCore.notifySourceSet(playerCore.getCurrentMedia());
    }

    @Override
    public void pause(boolean fromUser) {
        DefaultTransitions.pauseState(fromUser);
    }

    @Override
    public void schedule(SchedulingType schedulingType) {
        DefaultTransitions.scheduleNow(schedulingType);
    }

    @Override
    public void seekTo(int position) {
        playerCore.setInitPosition(position);
    }

    @Override
    public void setSource(Media sourceMedia) {
        DefaultTransitions.setSourceDeferred(sourceMedia);
    }

    @Override
    public void stop() {
        DefaultTransitions.stop();
    }

    @Override
    public int getStateId() {
        return AbstractPlayer.STATE_SOURCE_SET;
    }

}
