/*
 * Counts progress callbacks for the media that is playing and, when the count reaches exactly 20,
 * notifies the listeners registered for that media's kind: ConcreteTrack media go to the track
 * list and DalteNixMedia to the picture-book list. A player state listener resets the count and
 * the current media on each schedule, except when picture-book media is rescheduled to itself. On
 * each source set it records whether the media is picture-book. Nothing is counted until
 * bindPlayer is called and the player helper hands back a ready handle. A shared instance is held
 * by SingletonHolder and returned by getInstance.
 */
package com.ximalaya.ting.kid.xmplayeradapter.share;

import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia;

import java.util.ArrayList;
import java.util.List;

import listener.PlayerStateListener;
import listener.ProgressListener;

public class PlayingShareTipsService {

    public List<OnShareTipsListener> trackListeners = new ArrayList<>();
    public List<OnShareTipsListener> dalteNixListeners = new ArrayList<>();


    public ProgressListener progressListener = new ProgressListener() {

        @Override
        public void onProgress(int done, int total) {
            // A report with done equal to zero is skipped; every other report adds one. The count
            // depends only on the number of calls, not on the values of done or total.
            if (done != 0) {
                shareTipsCount++;
                showTipsIfNeeded();
            }
        }

    };

    public int shareTipsCount;
    public boolean dalteNix = false;
    public Media<?> currentMedia;

    public PlayerStateListener playerStateListener = new PlayerStateListener() {

        @Override
        public void onAllComplete() {
        }

        @Override
        public void onScheduled(Media media) {
            // 播放绘本时，若切换到的仍是当前media，则不重置计数
            if (!(dalteNix && currentMedia != null && currentMedia.equals(media))) {
                // Any other schedule starts a fresh count for the new media, so its tips can fire
                // again.
                shareTipsCount = 0;
                currentMedia = media;
            }
        }

        @Override
        public void onSourceSet(Media media) {
            super.onSourceSet(media);
            // Recorded so that onScheduled can keep the count when a picture book switches to
            // the same media.
            boolean dalteNix = media instanceof DalteNixMedia;
            PlayingShareTipsService.this.dalteNix = dalteNix;
        }
    };

    private void registerListeners(PlayerHandle playerHandle) {
        playerHandle.addPlayerStateListener(playerStateListener);
        playerHandle.addProgressListener(progressListener);
    }

    public void bindPlayer() {
        // Registration is deferred to the helper; until it calls back, neither listener is
        // attached and no counting happens.
        PlayerHelper.getInstance().whenPlayerReady(this::registerListeners);
    }

    public PlayingShareTipsService() {

    }

    public final void showTipsIfNeeded() {
        // Before the first onScheduled there is no media, so progress is counted but nothing is
        // shown.
        if (currentMedia == null) return;
        boolean isTrack = currentMedia instanceof ConcreteTrack;
        boolean isDalteNix = currentMedia instanceof DalteNixMedia;
        // Equality rather than >= makes the tips fire once per cycle: reports 21, 22 and onward
        // pass silently until onScheduled resets the count to 0.
        boolean needShowTips = shareTipsCount == 20;
        if (needShowTips) {
            // Media that is neither a ConcreteTrack nor a DalteNixMedia reaches 20 without
            // notifying anyone.
            if (isTrack) {
                notifyTrackListeners();
            } else if (isDalteNix) {
                notifyDalteNixListeners();
            }
        }
    }

    public final void notifyTrackListeners() {
        notifyListeners(trackListeners);
    }

    public final void notifyDalteNixListeners() {
        notifyListeners(dalteNixListeners);
    }

    public final void notifyListeners(List<OnShareTipsListener> listeners) {
        for (OnShareTipsListener shareTipsListener : listeners) {
            shareTipsListener.onShareTipsShow();
        }
    }

    public void addTrackListener(OnShareTipsListener listener) {
        // The contains check keeps duplicates out, so a listener added twice is still notified
        // once per show.
        if (!trackListeners.contains(listener)) trackListeners.add(listener);
    }

    public void addDalteNixListener(OnShareTipsListener listener) {
        if (!dalteNixListeners.contains(listener)) dalteNixListeners.add(listener);
    }

    /** A shown track page listens for the share tips of tracks. */
    public void register(OnShareTipsListener listener) {
        addTrackListener(listener);
    }

    public void removeTrackListener(OnShareTipsListener listener) {
        trackListeners.remove(listener);
    }

    public void removeDalteNixListener(OnShareTipsListener listener) {
        dalteNixListeners.remove(listener);
    }

    public static class SingletonHolder {
        /**
         * Under JVM class-initialization rules the holder class is initialized lazily and
         * thread-safely, so INSTANCE is created on the first getInstance call.
         */
        public static final PlayingShareTipsService INSTANCE = new PlayingShareTipsService();
    }

    public static PlayingShareTipsService getInstance() {
        return PlayingShareTipsService.SingletonHolder.INSTANCE;
    }

    public interface OnShareTipsListener {
        void onShareTipsShow();
    }
}
