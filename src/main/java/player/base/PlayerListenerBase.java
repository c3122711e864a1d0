/*
 * Adapts the player's state-listener interface to a set of subclass hooks. bindHandle stores the
 * player handle, attach registers the inner listener and then calls onAttached, and detach calls
 * onDetached and then releases the handle. Each listener callback forwards to exactly one hook of
 * this class, often under a different name. A subclass must therefore override the hook that the
 * mapping names, not the one whose name looks like the player event. The handle field is shared by
 * attach and detach, so bindHandle must come first.
 */
package player.base;

import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;

import listener.PlayerStateListener;

/**
 * Relays PlayerStateListener events to overridable methods of this class. The abstract
 * ones must be handled by every subclass, while the rest default to no-ops.
 */
public abstract class PlayerListenerBase {

    /**
     * Stays null until bindHandle runs; attach and detach both dereference it.
     */
    public XPlayerHandle playerHandle;

    public void bindHandle(XPlayerHandle playerHandle) {
        this.playerHandle = playerHandle;
    }

    /**
     * Returns false for any isLiveList unless a subclass overrides it.
     */
    public boolean shouldHandle(boolean isLiveList) {
        return false;
    }

    /**
     * The hook called for each player event is set only by this mapping. For example, onComplete
     * goes to onMediaReady, onScheduled to onMediaComplete, onSourceSet to onMediaFailed,
     * onResumed to onMediaEnd and onAllComplete to onPlayerIdle. Rewiring an entry changes which
     * event every subclass sees under that hook.
     */
    public PlayerStateListener listener = new PlayerStateListener() {

        @Override
        public void onVideoSizeResolved(Media media, int currentMinutes, int currentSeconds) {
            // Passes both int arguments through unchanged to onMediaProgress.
            PlayerListenerBase.this.onMediaProgress(media, currentMinutes, currentSeconds);
        }

        @Override
        public void onPlayStart() {
            PlayerListenerBase.this.onPrepared();
        }

        @Override
        public void onChannelLoaded(Media media, Channel channel) {
            PlayerListenerBase.this.onChannelSelected(media, channel);
        }

        @Override
        public void onComplete(Media media) {
            // Lands on an abstract hook, so every subclass handles this event.
            PlayerListenerBase.this.onMediaReady(media);
        }

        @Override
        public void onDataSourcesLoaded(Media media, DataSources dataSources) {
            PlayerListenerBase.this.onDataSourcesLoaded(media, dataSources);
        }

        @Override
        public void onError(Media media, PlayerError playerError) {
            PlayerListenerBase.this.onError(media, playerError);
        }

        @Override
        public void onPreparing(Media media) {
            PlayerListenerBase.this.onMediaPreparing(media);
        }

        @Override
        public void onLoadingChannel(Media media, Channel channel) {
            PlayerListenerBase.this.onChannelChanged(media, channel);
        }

        @Override
        public void onResumed(Media media) {
            PlayerListenerBase.this.onMediaEnd(media);
        }

        @Override
        public void onPatchComplete(Media media, MediaPatchWrapper patchWrapper) {
            PlayerListenerBase.this.onPatchApplied(media, patchWrapper);
        }

        @Override
        public void onPaused(Media media, Barrier barrier) {
            PlayerListenerBase.this.onBarrierReached(media, barrier);
        }

        @Override
        public void onPausing(Media media, Barrier barrier) {
            PlayerListenerBase.this.onBarrierPassed(media, barrier);
        }

        @Override
        public void onPlayerStateChanged(PlayerState oldState) {
            // The player passes the old state, and the hook receives it under the name state.
            PlayerListenerBase.this.onStateChanged(oldState);
        }

        @Override
        public void onStopped(Media media) {
            PlayerListenerBase.this.onMediaPaused(media);
        }

        @Override
        public void onPlayingPatch(Media media, MediaPatchWrapper insertedPatch) {
            // The inserted patch is dropped here; only the media reaches onMediaResumed.
            PlayerListenerBase.this.onMediaResumed(media);
        }

        @Override
        public void onResuming(Media media) {
            PlayerListenerBase.this.onMediaSeek(media);
        }

        @Override
        public void onStopping(Media media) {
            PlayerListenerBase.this.onMediaStopped(media);
        }

        @Override
        public void onPlayingMedia(Media media) {
            PlayerListenerBase.this.onMediaBuffering(media);
        }

        @Override
        public void onIdle(Media media) {
            PlayerListenerBase.this.onMediaRetry(media);
        }

        @Override
        public void onScheduled(Media media) {
            // onMediaComplete is abstract, so every subclass must handle this scheduled event.
            PlayerListenerBase.this.onMediaComplete(media);
        }

        @Override
        public void onAllComplete() {
            PlayerListenerBase.this.onPlayerIdle();
        }

        @Override
        public void onSettingSource(Media media) {
            PlayerListenerBase.this.onMediaSwitch(media);
        }

        @Override
        public void onSourceSet(Media media) {
            // onMediaFailed is abstract, so every subclass must handle this event.
            PlayerListenerBase.this.onMediaFailed(media);
        }

        @Override
        public void onLoadingDataSources(Media media) {
            PlayerListenerBase.this.onMediaLoading(media);
        }

        @Override
        public void onPrepared(Media media) {
            PlayerListenerBase.this.onMediaLoaded(media);
        }
    };

    /**
     * Throws if bindHandle has not run. The listener is registered before onAttached, so it is
     * already in place when the hook runs.
     */
    public final void attach() {
        playerHandle.addPlayerStateListener(listener);
        onAttached();
    }

    /**
     * onDetached runs before release, so a subclass sees the handle before it is released. The
     * listener is not removed here, and release is the only cleanup step.
     */
    public final void detach() {
        onDetached();
        playerHandle.release();
    }

    public void onPrepared() {
    }

    public void onMediaLoading(Media media) {

    }

    public void onMediaLoaded(Media media) {

    }

    public void onMediaProgress(Media media, int currentMinutes, int currentSeconds) {

    }

    /**
     * Called at the end of attach, after the listener is registered.
     */
    public abstract void onAttached();

    /**
     * Receives the player's onChannelLoaded events.
     */
    public abstract void onChannelSelected(Media media, Channel channel);

    public abstract void onMediaReady(Media media);

    /**
     * Receives the player event that has the same name and arguments.
     */
    public abstract void onDataSourcesLoaded(Media media, DataSources dataSources);

    public void onError(Media media, PlayerError playerError) {
    }

    public void onMediaPreparing(Media media) {
    }

    public void onChannelChanged(Media media, Channel channel) {
    }

    public void onMediaEnd(Media media) {
    }

    public void onPatchApplied(Media media, MediaPatchWrapper patchWrapper) {
    }

    public void onBarrierReached(Media media, Barrier barrier) {
    }

    public void onBarrierPassed(Media media, Barrier barrier) {
    }

    public void onStateChanged(PlayerState state) {
    }

    public void onMediaPaused(Media media) {
    }

    public void onMediaResumed(Media media) {
    }

    public void onMediaSeek(Media media) {
    }

    public void onMediaStopped(Media media) {
    }

    public void onMediaBuffering(Media media) {
    }

    public abstract void onMediaComplete(Media media);

    public void onMediaRetry(Media media) {
    }

    public void onPlayerIdle() {
    }

    public void onMediaSwitch(Media media) {
    }

    public abstract void onMediaFailed(Media media);

    /**
     * Called by detach before the handle is released.
     */
    public abstract void onDetached();
}
