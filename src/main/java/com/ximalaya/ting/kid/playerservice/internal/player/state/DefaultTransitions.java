/*
 * Shared transition helpers that the states delegate to; each one replaces the player core's
 * current state. Deferred source setting and scheduleNext wrap their follow-up in an Action
 * carried by a StoppingState, and StoppedState runs that Action instead of going idle. The
 * immediate variants build the target state directly. Every helper reads the static playerCore, so
 * init, which State.init calls, must run first.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.internal.camera.MediaCamera;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import app.player6.AbstractPlayer;
import app.util2.Preconditions;

public class DefaultTransitions {

    public static AbstractPlayer playerCore;

    public static void init(AbstractPlayer playerCore) {
        DefaultTransitions.playerCore = playerCore;
    }

    /**
     * Stops the current state first; the action runs once it has stopped.
     */
    public static StoppingState deferUntil(State.Action action) {
        // When the current state is already a StoppingState, the new one does not notify stopping
        // again; it still records the current state as its previous one.
        return new StoppingState(playerCore.getState(), action, !(playerCore.getState() instanceof StoppingState));
    }

    public static void stop() {
        stopFrom(playerCore.getState());
    }

    public static void stopFrom(State state) {
        // A null action makes StoppedState fall back to IdleState.
        playerCore.setState(new StoppingState(state, null, true));
    }

    public static void goIdle() {
        playerCore.setState(new IdleState());
    }

    public static void resume() {
        // Restarts playback from the channel and position the player core currently holds.
        playerCore.setState(new PlayingMediaState(playerCore.getChannel(), playerCore.getPosition()));
    }

    public static boolean canSchedule(SchedulingType type) {
        MediaCamera camera = playerCore.getCamera();
        if (type == SchedulingType.FORWARD) {
            return camera.canFocusForward();
        } else if (type == SchedulingType.NEXT) {
            return camera.canFocusNext();
        } else if (type == SchedulingType.BACKWARD) {
            return camera.canFocusBackward();
        }

        // Types other than FORWARD, NEXT and BACKWARD, such as HEAD, need no camera check.
        return true;
    }

    public static void scheduleNext(SchedulingType type) {
        Preconditions.checkNotNull(type);
        if (!canSchedule(type)) {
            // A move the camera cannot make is dropped without logging or a state change.
            return;
        }
        // The camera check is repeated when the deferred scheduleNow runs after the stop.
        playerCore.setState(deferUntil(() -> scheduleDelegate(type)));
    }

    /**
     * Unlike scheduleNext, this moves straight to SchedulingState without stopping first.
     */
    public static void scheduleNow(SchedulingType type) {
        Preconditions.checkNotNull(type);
        if (!canSchedule(type)) {
            return;
        }
        playerCore.setState(new SchedulingState(type));
    }

    public static void setSourceDeferred(Media media) {
        Preconditions.checkNotNull(media);
        playerCore.setState(deferUntil(() -> setSourceDelegate(media)));
    }

    public static void setSourceNow(Media media) {
        Preconditions.checkNotNull(media);
        playerCore.setState(new SettingSourceState(media));
    }

    public static void seekTo(int position) {
        playerCore.getMediaPlayer().seekTo(position);
    }

    public static void wrapState(State state) {
        playerCore.setState(new ResumingState(state));
    }

    public static void loadDataSources() {
        playerCore.setState(new LoadingDataSourcesState());
    }

    public static void loadChannel(Channel channel) {
        playerCore.setState(new LoadingChannelState(channel));
    }

    public static void pauseState(boolean transientState) {
        State state = playerCore.getState();
        if (state instanceof ResumingState) {
            // Unwrapping makes the PausingState record the state that was being resumed rather
            // than the ResumingState wrapper.
            state = ((ResumingState) state).getPreviousState();
        }
        playerCore.setState(new PausingState(state, transientState));
    }

    /**
     * A failed source setting is retried with the current media. Any other failure restarts
     * through a SchedulingState created with no type.
     */
    public static void retryState(State previousState) {
        if (previousState instanceof SettingSourceState) {
            playerCore.setState(new SettingSourceState(playerCore.getCurrentMedia()));
        } else {
            playerCore.setState(new SchedulingState());
        }
    }

    public static void scheduleDelegate(SchedulingType type) {
        // Indirection used by the lambdas that run after a deferred stop.
        scheduleNow(type);
    }

    public static void setSourceDelegate(Media media) {
        setSourceNow(media);
    }

}
