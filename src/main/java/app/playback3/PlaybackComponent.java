/*
 * Base lifecycle for playback components. attach creates a fresh ExtendedPlayerHandle and then
 * calls onAttach; detach calls onDetach and then releases the handle. The attached flag makes
 * repeated calls to either method return early, so subclasses see onAttach and onDetach strictly
 * alternate.
 */
package app.playback3;

import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;

import app.player.wrapper.PlayerManagerAdapter;
import player2.ExtendedPlayerHandle;

public abstract class PlaybackComponent {

    public final String tag = getClass().getSimpleName();

    public boolean attached = false;
    public XPlayerHandle playerHandle;
    public PlayerManagerAdapter playerContext;

    public PlaybackComponent(PlayerManagerAdapter playerContext) {
        this.playerContext = playerContext;
    }

    public final void attach() {
        if (attached) {
            return;
        }
        detach();
        playerHandle = new ExtendedPlayerHandle(playerContext);
        onAttach();
        attached = true;
    }

    public final void detach() {
        if (!attached) {
            return;
        }
        onDetach();
        // Released after onDetach so that subclasses can still use the handle while tearing down.
        playerHandle.release();
        attached = false;
    }

    public abstract void onAttach();

    public abstract void onDetach();
}
