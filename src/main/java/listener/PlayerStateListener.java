package listener;

import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;

/**
 * In-process form of IPlayerStateListener: the dispatchers hand over the unwrapped Media. Every
 * callback does nothing until overridden.
 */
public abstract class PlayerStateListener {

    public void onSettingSource(Media media) {
    }

    public void onSourceSet(Media media) {
    }

    public void onScheduling() {
    }

    public void onScheduled(Media media) {
    }

    public void onLoadingDataSources(Media media) {
    }

    public void onDataSourcesLoaded(Media media, DataSources dataSources) {
    }

    public void onLoadingChannel(Media media, Channel channel) {
    }

    public void onChannelLoaded(Media media, Channel channel) {
    }

    public void onVideoSizeResolved(Media media, int width, int height) {
    }

    public void onPlayingMedia(Media media) {
    }

    /**
     * The player moved on to another media; told right after onPlayingMedia.
     */
    public void onMediaChanged(Media media) {
    }

    public void onPlayingPatch(Media media, MediaPatchWrapper patch) {
    }

    public void onPatchComplete(Media media, MediaPatchWrapper patch) {
    }

    public void onPreparing(Media media) {
    }

    public void onPrepared(Media media) {
    }

    public void onPausing(Media media, Barrier barrier) {
    }

    public void onPaused(Media media, Barrier barrier) {
    }

    public void onResuming(Media media) {
    }

    public void onResumed(Media media) {
    }

    public void onStopping(Media media) {
    }

    public void onStopped(Media media) {
    }

    public void onIdle(Media media) {
    }

    public void onError(Media media, PlayerError error) {
    }

    public void onComplete(Media media) {
    }

    public void onReadyPlayNextPatch(Media media, boolean hadNextPatch) {
    }

    public void onAllComplete() {
    }

    public void onPlayerStateChanged(PlayerState state) {
    }

    public void onPlayStart() {
    }
}
