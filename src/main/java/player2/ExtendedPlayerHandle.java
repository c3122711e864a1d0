/*
 * Adds patch, notification, preview, extra-data, channel and data-source operations to the basic
 * player handle by forwarding them to the shared manager cast to PlayerManagerAdapter. Because of
 * that cast, the manager given to the constructor must be a PlayerManagerAdapter, otherwise each
 * of these calls throws ClassCastException. Unlike most base-class calls, none of these catch
 * exceptions, so manager failures reach the caller. pause(boolean) and play() also go straight to
 * the adapter.
 */
package player2;

import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandleSupport;
import com.ximalaya.ting.kid.playerservice.internal.proxy.PlayerManagerInterface;
import com.ximalaya.ting.kid.playerservice.model.Channel;

import app.patch.MediaPatch;
import app.patch.MediaPatchCollection;
import app.playback.MediaPreview;
import app.player.wrapper.PlayerManagerAdapter;

public class ExtendedPlayerHandle extends PlayerHandleImpl implements XPlayerHandle, XPlayerHandleSupport {


    public ExtendedPlayerHandle(PlayerManagerInterface playerManager) {
        super(playerManager);
    }

    @Override
    public void addMediaPatch(MediaPatch patch) {
        getExtendedPlayerManager().addMediaPatch(patch);
    }

    @Override
    public void clearNotification() {

        getExtendedPlayerManager().clearNotification();
    }

    @Override
    public String getExtraData(String key) {
        return ((PlayerManagerAdapter) playerManager).getExtraData(key);
    }

    @Override
    public MediaPatchCollection getMediaPatches() {
        return getExtendedPlayerManager().getMediaPatches();
    }

    /**
     * Overrides the base fork so the copy is also an ExtendedPlayerHandle. The copy reuses the
     * same manager and the very same listener list objects, so releasing either handle unregisters
     * listeners added through both.
     */
    @Override
    public PlayerHandle fork() {
        PlayerHandleImpl playerHandle = new ExtendedPlayerHandle(playerManager);
        playerHandle.playerChannelListeners = playerChannelListeners;
        playerHandle.actionAvailabilityListeners = actionAvailabilityListeners;
        playerHandle.configurationListeners = configurationListeners;
        playerHandle.envListeners = envListeners;
        playerHandle.mediaCacheListeners = mediaCacheListeners;
        playerHandle.playerStateListeners = playerStateListeners;
        playerHandle.progressListeners = progressListeners;
        playerHandle.timerListeners = timerListeners;
        return playerHandle;
    }

    @Override
    public MediaPreview getPreview(int max) {
        return ((PlayerManagerAdapter) playerManager).getPreview(max);
    }

    /**
     * Being final, this method guarantees that subclasses cannot change which manager the extended
     * calls reach.
     */
    public final PlayerManagerAdapter getExtendedPlayerManager() {
        return (PlayerManagerAdapter) playerManager;
    }

    @Override
    public void loadChannel(Channel channel) {
        getExtendedPlayerManager().loadChannel(channel);
    }

    @Override
    public void loadDataSources() {
        getExtendedPlayerManager().loadDataSources();
    }

    /**
     * Passes the caller's user-action flag through, whereas the base pause() always sends false.
     */
    @Override
    public void pause(boolean isUserAction) {
        getExtendedPlayerManager().pause(isUserAction);
    }

    @Override
    public void play() {
        getExtendedPlayerManager().play();
    }
}
