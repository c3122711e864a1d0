/*
 * Represents the player while a media item is being prepared: entering it starts the media on the
 * player core and then runs the base entry, and a background task calls prepareMedia. Seeks during
 * preparation are stored as the initial position instead of being applied.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;

import player.base.LogSink;
import app.player6.AbstractPlayer;

/**
 * Prepares the media in a background task. Success moves the player to SourceSetState, and an
 * error event moves it to ErrorState. Pause, setSource and stop are delegated to DefaultTransitions.
 */
public class SettingSourceState extends BaseState {

    public Media media;

    public SettingSourceState(Media media) {
        this.media = media;
        setTask(new SettingSourceTask(media));
    }

    @Override
    public void handleEvent(int event, Object data) {
        // Only EVENT_ERROR is handled here, and data must be a Throwable or the cast fails. The
        // new ErrorState also receives this state.
        if (event == EVENT_ERROR) {
            LogSink.logValue("SettingSource", data);
            playerCore.setState(new ErrorState(this, (Throwable) data));
        }
    }

    @Override
    public void enter() {
        playerCore.startMedia(media);
        super.enter();
    }

    @Override
    public void dispatchEvent() {
        playerCore.notifySettingSource(media);
    }

    @Override
    public void pause(boolean fromUser) {
        DefaultTransitions.pauseState(fromUser);
    }

    @Override
    public void seekTo(int position) {
        // Nothing is playing yet, so the position is only recorded with setInitPosition.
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
        return AbstractPlayer.STATE_SETTING_SOURCE;
    }

    private class SettingSourceTask extends BaseState.StateTask<Media> {

        private final Media media;

        public SettingSourceTask(Media media) {
            this.media = media;
        }

        @Override
        public Media doInBackground(Media media) throws Throwable {
            playerCore.prepareMedia(media);
            // Returns the media given at construction, not the parameter passed in.
            return this.media;
        }

        @Override
        public void onSuccess(Media media) {
            playerCore.setState(new SourceSetState(media));
        }

    }

}
