/*
 * Base class for playback components that need the artwork of the current media. A player state
 * listener takes a snapshot on every state change and, for certain states, starts a fresh artwork
 * load on a single-thread executor before handing the media and state to the subclass. The loaded
 * bitmap returns through onArtworkLoaded, which records it as lastArtwork only while that media is
 * still current. The executor is shut down on detach and recreated on the next attach.
 */
package app.playback3;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.playerservice.context.RemoteControllerAdapter;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.playerservice.model.Snapshot;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.player.wrapper.PlayerManagerAdapter;
import app.util2.AsyncTaskBase;
import app.util2.Logger2;
import listener.PlayerStateListener;
import player2.PlayerContextHolder;

public abstract class MediaArtworkLoaderBase extends PlaybackComponent {

    /**
     * Artwork of the current media. It is cleared when a new load starts and set only when a
     * finished load still matches the current media.
     */
    public Bitmap lastArtwork;

    public PlayerStateListener stateListener = new PlayerStateListener() {
        @Override
        public void onPlayerStateChanged(PlayerState playerState) {
            MediaArtworkLoaderBase.this.onPlayerStateChanged();
        }
    };

    public Context context;

    public ArtworkTask artworkTask;
    /**
     * A single worker thread, so artwork loads run one at a time in the order they were started.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(1);

    public MediaArtworkLoaderBase(PlayerManagerAdapter playerContext) {
        super(playerContext);
        context = PlayerContextHolder.getContext();
    }

    @Override
    public void onAttach() {
        if (executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(1);
        }
        playerHandle.addPlayerStateListener(stateListener);
    }

    @Override
    public void onDetach() {
        if (artworkTask != null) {
            artworkTask.cancel();
        }
        executor.shutdown();
    }

    @CallSuper
    public void onArtworkLoaded(@NonNull Media media, @NonNull Bitmap artwork) {
        // A load that finishes after the player has moved to other media is not kept, although
        // overriding subclasses still receive the bitmap.
        if (media.equals(playerHandle.getCurrentMedia())) {
            lastArtwork = artwork;
        }
    }

    public abstract void onMediaStateChanged(@NonNull Media media, @NonNull PlayerState state);

    public final void startArtworkTask(@NonNull Media media) {
        // After onDetach has shut the executor down, requests are dropped silently instead of
        // being submitted to it.
        if (executor.isShutdown()) {
            return;
        }
        // The previous task is cancelled before the new one is queued. If it had not yet begun its
        // fetch, its doInBackground returns null.
        if (artworkTask != null) {
            artworkTask.cancel();
        }
        artworkTask = new ArtworkTask(media);
        artworkTask.executeOnExecutor(executor);
    }

    public void onPlayerStateChanged() {
        Snapshot snapshot = playerHandle.getSnapshot();
        if (snapshot.media == null) {
            Logger2.log(tag, "no current media found!");
            return;
        }
        PlayerState state = snapshot.playerState;
        // States in this first group are ignored. R and C start a fresh artwork load before
        // notifying the subclass, and every other state only notifies it.
        if (state.isStateQ()
                || state.isStateO()
                || state.isStateP()
                || state.isStateV()
                || state.isStateT()
                || state.isStateX()
                || state.isStateY()
                || state.isStateU()
                || state.isStateS()) {
            // don't handle
        } else if (state.isStateR() || state.isStateC()) {
            // Cleared first so that onMediaStateChanged, called right after, sees no artwork from
            // the previous media until the new load completes.
            lastArtwork = null;
            startArtworkTask(snapshot.media);
            onMediaStateChanged(snapshot.media, state);
        } else {
            onMediaStateChanged(snapshot.media, state);
        }
    }

    public RemoteControllerAdapter getRemoteController() {
        return PlayerContextHolder.getRemoteControllerAdapter();
    }

    public class ArtworkTask extends AsyncTaskBase<Void, Void, Bitmap> {

        public Media media;

        public ArtworkTask(Media media) {
            super(PlayerContextHolder.getLooper());
            this.media = media;
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                return ArtworkCache.getInstance().getArtwork(media);
            } catch (Exception e) {
                Logger2.error(tag, e);
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // A null result comes from cancellation, a failed fetch or a cached placeholder. In
            // each case the current artwork is left as it was.
            if (bitmap != null) {
                Logger2.log(tag, "fetch artwork success.");
                onArtworkLoaded(media, bitmap);
            }
        }
    }
}
