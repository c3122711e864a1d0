/*
 * Plays the main audio of the next media and decides when patches interrupt it. On entry it loads
 * or merges the patch collection and may hand over to a front patch when starting at 0. Otherwise
 * it starts the engine once, using the channel's transformed source and start position. Progress
 * events update the shared progress and count distinct positions to trigger the mid patch, and
 * completion may hand over to an end patch before CompleteState. A patch state returns here
 * through copy(), which keeps the position and the progress count.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import android.util.Log;

import com.ximalaya.ting.kid.playerservice.model.Channel;

import player.base.LogSink;
import player2.PlayerContextHolder;
import app.patch.MediaPatch;
import app.patch.MediaPatchCollection;
import app.patch.OrderedPatch;
import app.player6.AbstractPlayer;
import app.util5.Logger2;

class PlayingMediaState extends ForwardingState {
    /**
     * The last reported or sought playback position, which copy() uses to restart.
     */
    private int position;
    private Channel channel;

    /**
     * Guards startPlaying so the data source is set and started only once per instance, even
     * though both enter and PreparingState.enter call it.
     */
    private boolean started = false;

    /**
     * Counts distinct positions seen. The mid patch fires when this count equals midPatchAt.
     */
    private int progressCount;
    /**
     * Holds the priority of the lowest-priority patch, or -1 when there is none, which a count
     * starting at 0 never reaches.
     */
    private int midPatchAt = -1;

    PlayingMediaState(Channel channel, int position) {
        this.channel = channel;
        this.position = position;
    }

    @Override
    public void handleEvent(int eventType, Object data) {
        if (eventType == EVENT_COMPLETE) {
            onComplete();
        } else if (eventType == EVENT_ERROR) {
            // Error events without a Throwable payload are ignored.
            if (data instanceof Throwable) {
                onPlayingError((Throwable) data);
            }
        } else if (eventType == EVENT_PLAYING_PROGRESS) {
            onPlayingProgress((int[]) data);
        } else if (eventType == EVENT_PREPARING) {
            // Wrapping this same instance lets preparation end by returning to it with its
            // position and started flag intact.
            playerCore.setState(new PreparingState(this));
        } else if (eventType == EVENT_BUFFERING_PROGRESS) {
            playerCore.setBufferingProgress((int) data);
        } else if (eventType == EVENT_RESUMED) {
            Log.d(tag,"onEvent resumed");
            playerCore.notifyPlayStart();//播放器播放开始
        }
    }

    private void onComplete() {
        releaseWait();
        MediaPatch defPatch = playerCore.getCallback().findDefaultPatch();
        if (defPatch != null && playerCore.shouldPlayPatch(defPatch)) {
            playerCore.setState(new PlayingPatchState(this, defPatch, true));
        } else {
            playerCore.setState(new CompleteState());
        }
    }

    private void onPlayingError(Throwable cause) {
        LogSink.logValue("PlayingMedia.onPlayingError", cause);
        releaseWait();
        playerCore.setState(new ErrorState(this, cause));
    }
    /***
     *当前播放的进度 和 总长度
     */
    private void onPlayingProgress(int[] data) {
        // data[0] is the position and data[1] the length, as sent by enter. Repeated reports of
        // the same position are not counted. For example, with midPatchAt 3, a start position of 0
        // and reports 0, 0, 5, 9, 12, the count reaches 3 at 12 and the mid patch plays. After
        // copy() the next new position makes the count 4, so the mid patch does not fire again.
        playerCore.setPlayingProgress(data[0], data[1]);
        if (position != data[0]) {
            position = data[0];
            progressCount++;
            if (progressCount == midPatchAt) {
                Logger2.log(tag, "playing MidMediaPatch...");
                playMidPatch();
            }
        }
    }

    // Switches to the mid patch if there is one that should be played.
    private void playMidPatch() {
        MediaPatch midPatch = playerCore.getCallback().findLowestPriority();
        if (midPatch != null && playerCore.shouldPlayPatch(midPatch)) {
            Logger2.log(tag, "playing MidMediaPatch..." + midPatch.getDataSource());
            playerCore.setState(new PlayingPatchState(this, midPatch, false));
        }
    }

    /**
     * The first call after ScheduledState cleared the callback builds a new collection. The next
     * call merges the supplier's patches once, guarded by the collection's flag, and every later
     * call returns false.
     */
    private boolean prepareMediaPatches() {
        if (playerCore.getCallback() == null) {
            playerCore.setCallback(new MediaPatchCollection(
                    playerCore.getMediaSupplier().getMediaPatches(
                            playerCore.getNextMedia())));
            return true;
        } else if (!playerCore.getCallback().isFlag()) {
            playerCore.getCallback().setFlag(true);
            playerCore.getCallback().merge(
                    playerCore.getMediaSupplier().getMediaPatches(
                            playerCore.getNextMedia()));
            return true;
        }
        return false;
    }

    void startPlaying() {
        runTaskIfReady();
        if (!started) {
            mediaPlayer.setDataSource(PlayerContextHolder.getDataSourceTransformer().transform(channel.dataSource));
            mediaPlayer.seekTo(position);
            mediaPlayer.start();
            started = true;
        }
    }

    @Override
    public void enter() {
        super.enter();
        // Publishes the start position together with the duration already stored, before the
        // engine reports any progress.
        sendEvent(EVENT_PLAYING_PROGRESS, new int[]{position, playerCore.getProgressArray()[1]});
        // Front patches are only picked when patches were just loaded and playback starts at 0
        if (prepareMediaPatches() && position == 0) {
            // Only one front patch is tried. If shouldPlayPatch declines it, playback starts
            // without a front patch.
            MediaPatch patch =
                    playerCore.getCallback().findMarketingPatch();
            if (patch == null) {
                patch = playerCore.getCallback().findBoboPatch();
            }
            if (patch == null) {
                patch = playerCore.getCallback().findExtendedPatch();
            }
            if (patch == null) {
                patch = playerCore.getCallback().findSimplePatch();
            }
            if (patch != null && playerCore.shouldPlayPatch(patch)) {
                playerCore.setState(new PlayingPatchState(this, patch, false));
                // Returning here leaves the engine unstarted. The patch state later enters a copy
                // of this state, and that copy starts the engine.
                return;
            }
        }
        // Recomputed on each entry, including for copies returning from a patch, so the trigger
        // follows the current collection. The cast expects the lowest-priority patch to be an
        // OrderedPatch.
        OrderedPatch lowestPriorityPatch=(OrderedPatch) playerCore.getCallback().findLowestPriority();
        midPatchAt = lowestPriorityPatch == null ? -1 : lowestPriorityPatch.getPriority();
        if (!started) {
            startPlaying();
        }
    }

    @Override
    public void seekTo(int position) {
        // The position is stored first, so a later copy() after a patch resumes from the sought
        // point.
        this.position = position;
        DefaultTransitions.seekTo(position);
    }

    State copy() {
        // progressCount is carried over so a mid patch that already played is not triggered again.
        return new PlayingMediaState(channel, position).withProgressCount(progressCount);
    }

    private PlayingMediaState withProgressCount(int progressCount) {
        this.progressCount = progressCount;
        return this;
    }

    @Override
    public int getStateId() {
        return AbstractPlayer.STATE_PLAYING_MEDIA;
    }

    @Override
    public void dispatchEvent() {
        playerCore.notifyPlayingMedia(playerCore.getNextMedia());
    }

}
