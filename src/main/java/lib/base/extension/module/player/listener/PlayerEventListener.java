package lib.base.extension.module.player.listener;

import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Media;

import listener.PlayerStateListener;

/**
 * Player state listener of the video view, with three events of its own: a barrier that paused
 * the player, the player going back to idle, and the size of the video once known.
 */
public abstract class PlayerEventListener extends PlayerStateListener {

    public void onBarrier(Media media, Barrier barrier) {
    }

    public void onReset() {
    }

    public void onVideoSizeChanged(Media media, int width, int height) {
    }

    @Override
    public void onPaused(Media media, Barrier barrier) {
        if (barrier != null) {
            onBarrier(media, barrier);
        }
    }

    @Override
    public void onIdle(Media media) {
        onReset();
    }

    @Override
    public void onVideoSizeResolved(Media media, int width, int height) {
        onVideoSizeChanged(media, width, height);
    }
}
