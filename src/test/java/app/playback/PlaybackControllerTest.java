package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.ximalaya.ting.kid.playerservice.context.MediaSupplier;
import com.ximalaya.ting.kid.playerservice.internal.camera.MediaCamera;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.MediaId;
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.patch.MediaPatchCollection;

/**
 * The player's choice of the next track: PlayerManager hands each media to a PlaybackController,
 * whose camera walks the album's media list in the order the play mode asks for.
 */
public class PlaybackControllerTest {

    private static final class TrackId implements MediaId {
        final long id;

        TrackId(long id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
        }
    }

    /** An album of count tracks, as the app's supplier hands one to the player. */
    private static final class Album implements MediaList<Media> {
        final List<Media> tracks = new ArrayList<>();

        Album(int count) {
            for (int i = 0; i < count; i++) {
                tracks.add(new Media<>(new TrackId(i)));
            }
        }

        @Override
        public void init() {
        }

        @Override
        public Media get(long index) {
            return tracks.get((int) index);
        }

        @Override
        public long indexOf(Media media) {
            return tracks.indexOf(media);
        }

        @Override
        public long size() {
            return tracks.size();
        }
    }

    private final Album album = new Album(5);

    private final MediaSupplier supplier = new MediaSupplier() {
        @Override
        public DataSources getDataSources(Media media) {
            return null;
        }

        @Override
        public MediaSource getMediaSource(Media media) {
            return album;
        }

        @Override
        public MediaPatchCollection getMediaPatches(Media media) {
            return null;
        }

        @Override
        public int getDuration(Media media) {
            return 0;
        }

        @Override
        public void invalid() {
        }
    };

    private long id(Media media) {
        return ((TrackId) media.mediaId).id;
    }

    /** A reversed play mode walks the album from the end towards the first track. */
    @Test
    public void reversedModeWalksBackwards() throws Throwable {
        PlaybackController controller = new PlaybackController(supplier, new PlayMode(0, false));
        controller.loadMedia(album.get(1));
        MediaCamera camera = controller.getCamera();

        camera.focusNext();
        assertEquals(0, id(camera.focusNext()));
        assertFalse(camera.canFocusNext());
    }

    /** Random (mode 2) moves next to another track each time and does not end with the list. */
    @Test
    public void randomModeMovesToAnotherTrack() throws Throwable {
        PlaybackController controller = new PlaybackController(supplier, new PlayMode(2));
        controller.loadMedia(album.get(3));
        MediaCamera camera = controller.getCamera();

        long current = id(camera.focusNext());
        for (int i = 0; i < 10; i++) {
            assertTrue(camera.canFocusNext());
            long next = id(camera.focusNext());
            assertNotEquals(current, next);
            current = next;
        }
    }

    /**
     * Changing the mode while a track plays keeps that track, then follows the new mode: in list
     * loop (mode 3) the last track is followed by the first.
     */
    @Test
    public void switchingModeKeepsTheCurrentTrack() throws Throwable {
        PlaybackController controller = new PlaybackController(supplier, new PlayMode(0));
        controller.loadMedia(album.get(3));
        controller.getCamera().focusNext();
        assertEquals(4, id(controller.getCamera().focusNext()));

        controller.setPlayMode(new PlayMode(3));
        MediaCamera camera = controller.getCamera();

        assertEquals(4, id(camera.getFocus()));
        assertEquals(0, id(camera.focusNext()));
    }
}
