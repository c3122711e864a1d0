/*
 * Keeps the current media source and play mode and builds the camera that steps through that
 * source. loadMedia resolves the source for one media item through the supplier and then creates a
 * fresh camera focused on that item. setPlayMode rebuilds the camera for the new mode and carries
 * the old camera's focus over. camera stays null until one of these two methods has run.
 */
package app.playback;

import androidx.annotation.NonNull;

import app.util2.Logger2;
import com.ximalaya.ting.kid.playerservice.context.MediaSupplier;
import com.ximalaya.ting.kid.playerservice.internal.camera.MediaCamera;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.playerservice.source.MediaStream;

public class PlaybackController {

    public static final String TAG = "a";

    public MediaSource source;
    public PlayMode playMode;
    public MediaSupplier supplier;

    public MediaCamera camera;

    public PlaybackController(@NonNull MediaSupplier supplier, @NonNull PlayMode playMode) {
        this.supplier = supplier;
        this.playMode = playMode;
    }

    /**
     * Casts source to MediaList, so callers must rule out MediaStream first. Mode 2 (random) gets
     * the forward camera. Otherwise the last flag, on only for mode 1, repeats the track on next,
     * and loop is on for modes other than 0 and 1, e.g. mode 3 loops the list. IndexBuilder reads
     * these flags by what the pages do in each mode (mode 1 replays its track when it ends).
     */
    public final MediaCamera createCamera() {
        if (playMode.getMode() == 2) {
            return new ForwardListCamera((MediaList) source);
        }
        // The arguments map to loop, reverse and shuffle in that order. reverse is the negation of
        // isReversed, and shuffle is true only for mode 1.
        return new OrderedListCamera((MediaList) source,
                !(playMode.getMode() == 0 || playMode.getMode() == 1),
                !playMode.isReversed(), playMode.getMode() == 1);
    }

    @NonNull
    public void loadMedia(@NonNull Media media) {
        MediaSource source = supplier.getMediaSource(media);

        // The source is replaced only when it differs by equals; an equal source keeps the
        // existing instance.
        if (this.source == null || !this.source.equals(source)) {
            this.source = source;
        }

        if (this.source instanceof MediaStream) {
            camera = new StreamMediaCamera((MediaStream) this.source);
        } else {
            camera = createCamera();
            // The loaded item becomes the pending focus, so the first focus call returns it
            // without moving.
            if (camera instanceof BaseMediaCamera) {
                ((BaseMediaCamera) camera).withMedia(media);
            }
        }
    }

    @NonNull
    public void setPlayMode(@NonNull PlayMode playMode) {
        // Only a repeat of mode 2 is ignored, which keeps the current camera and its position. Any
        // other call, even with the same mode, rebuilds the camera.
        if (this.playMode.getMode() == 2
                && playMode.getMode() == this.playMode.getMode()) {
            return;
        }

        this.playMode = playMode;

        // With no source yet, an empty MediaList of size 0 is assigned, so createCamera's cast
        // succeeds.
        if (this.source == null) {
            this.source = new MediaList() {
                @Override
                public void init() {

                }

                @NonNull
                @Override
                public Media get(long index) throws Throwable {
                    return null;
                }

                @Override
                public long indexOf(Media media) throws Throwable {
                    return 0;
                }

                @Override
                public long size() throws Throwable {
                    return 0;
                }
            };
        }

        if (this.source instanceof MediaStream) {
            Logger2.e(TAG, "can not set play mode on MediaStream!");
            return;
        }

        MediaCamera newCamera = createCamera();

        if (newCamera instanceof BaseMediaCamera) {
            try {
                // Moves the old focus into the new camera, and focusNext then claims it without
                // moving. If reading fails, for example while camera is still null, the error is
                // logged and the new camera starts unfocused.
                Media focus = camera.getFocus();

                ((BaseMediaCamera) newCamera).withMedia(focus);
                ((BaseMediaCamera) newCamera).focusNext();
            } catch (Throwable e) {
                Logger2.exception(TAG, e);
            }
        }

        // The new camera is installed even when carrying the focus over failed.
        this.camera = newCamera;
    }

    /**
     * Returns null until loadMedia or setPlayMode has run.
     */
    @NonNull
    public MediaCamera getCamera() {
        return camera;
    }
}
