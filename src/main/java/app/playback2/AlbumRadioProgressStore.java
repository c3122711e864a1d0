/*
 * Remembers, per album, the last played track id and playback position of qualifying tracks, and
 * stores them in MMKV under keys built from the album id. The singleton registers two player
 * listeners once the player is ready. Scheduling decides whether the new media is tracked and
 * resets the position, progress ticks update the position, and state changes or selected ticks
 * write both values. The getters read these values back and default to 0.
 */
package app.playback2;

import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;

import app.util2.PreferenceStore;

import java.util.HashSet;
import java.util.Set;

public class AlbumRadioProgressStore {

    /**
     * Checked in onScheduled against the scheduled track's album id, and filled only through
     * addTrackId.
     */
    public Set<Long> savedTrackIds = new HashSet<>();
    public com.tencent.mmkv.MMKV store;
    public ConcreteTrack currentTrack = null;
    public int currentPosition = 0;

    public listener.PlayerStateListener playerStateListener = new listener.PlayerStateListener() {
        @Override
        public void onPlayerStateChanged(PlayerState state) {
            // Saving on any state change while a track is tracked records the latest position
            // between the periodic saves.
            if (currentTrack != null) {
                saveProgress();
            }
        }

        @Override
        public void onScheduled(Media media) {
            // The media is tracked only when it is a ConcreteTrack, its source is 0 and its album
            // id is in savedTrackIds; anything else clears currentTrack, so later ticks and state
            // changes write nothing.
            if (media instanceof ConcreteTrack
                    && ((ConcreteTrack) media).getSource() == 0
                    && savedTrackIds.contains(((ConcreteTrack) media).getAlbumId())) {
                currentTrack = (ConcreteTrack) media;
            } else {
                currentTrack = null;
            }
            // Resetting here keeps the previous track's position from being saved under the newly
            // scheduled track.
            currentPosition = 0;
        }
    };

    public listener.ProgressListener progressListener = new listener.ProgressListener() {
        @Override
        public void onProgress(int position, int duration) {
            if (currentTrack != null) {
                currentPosition = position;
                // Persist only on every tenth progress tick
                if (position % 10 == 1) {
                    saveProgress();
                }
            }
        }
    };

    public final void saveProgress() {
        if (currentTrack == null) {
            return;
        }
        // Both values are keyed by album, so each save overwrites that album's previous track and
        // position.
        store.putLong(currentMediaKey(currentTrack.getAlbumId()), currentTrack.getTrackId());
        store.putInt(positionKey(currentTrack.getAlbumId()), currentPosition);
    }

    private void registerListeners(PlayerHandle playerHandle) {
        playerHandle.addPlayerStateListener(playerStateListener);
        playerHandle.addProgressListener(progressListener);
    }

    public AlbumRadioProgressStore() {
        // The store is set before listener registration is requested, so the listeners never call
        // saveProgress with a null store.
        this.store = PreferenceStore.getMmkv();

        PlayerHelper.getInstance().whenPlayerReady(this::registerListeners);
    }

    public static String currentMediaKey(long albumId) {
        return "play.album_radio_current_media." + albumId;
    }

    public static String positionKey(long albumId) {
        return "play.album_radio_media_position." + albumId;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which creates the single
     * instance lazily and thread-safely.
     */
    public static class InstanceHolder {

        public static final AlbumRadioProgressStore INSTANCE = new AlbumRadioProgressStore();
    }

    public static AlbumRadioProgressStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addTrackId(long trackId) {
        savedTrackIds.add(trackId);
    }

    /**
     * Returns 0 when nothing was saved for this album.
     */
    public int getSavedPosition(long albumId) {
        return store.getInt(positionKey(albumId), 0);
    }

    public long getSavedTrackId(long albumId) {
        return store.getLong(currentMediaKey(albumId), 0);
    }
}
