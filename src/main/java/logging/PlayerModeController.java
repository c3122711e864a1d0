/*
 * Plays an album from a given track through AlbumPlayHelper, always passing 0 and false for its
 * remaining two arguments.
 */
package logging;

import com.ximalaya.ting.kid.xmplayeradapter.manager.IPlayerModeInterface;

import playback.AlbumPlayHelper;

public final class PlayerModeController implements IPlayerModeInterface {

    @Override
    public void playAlbum(long albumId, long trackId) {
        AlbumPlayHelper.INSTANCE.playAlbumById(albumId, trackId, 0, false);
    }
}
