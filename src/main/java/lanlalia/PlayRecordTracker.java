/*
 * Keeps the user's play record and learning progress in step with the player. Once
 * registerPlayerHandleListener hands handleCreatedListener to the player helper and a handle is
 * delivered, the state and progress listeners are attached. These listeners keep the current
 * media, position and duration in fields shared by every method. State changes and periodic
 * progress ticks call savePlayRecord, which builds a PlayRecord from that shared state and passes
 * it to the user data service. They also call reportPercent, which forwards a completion
 * percentage to AppDataHub for qualifying tracks.
 */
package lanlalia;

import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecordSupportable;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia;

import listener.PlayerStateListener;
import listener.ProgressListener;

import datahub.AppDataHub;

public class PlayRecordTracker {

    public final PlayerHelper playerHelper;

    public PlayRecordTracker(PlayerHelper playerHelper) {
        this.playerHelper = playerHelper;
    }

    public PlayerHandle playerHandle;

    public final PlayerHelper.OnPlayerHandleCreatedListener handleCreatedListener =
        new PlayerHelper.OnPlayerHandleCreatedListener() {
            @Override
            public void onPlayerHandleCreated(PlayerHandle handle) {
                // Stores the handle before attaching the listeners. Tracking starts only here, so
                // nothing is recorded before the helper delivers a handle.
                playerHandle = handle;
                playerHandle.addPlayerStateListener(stateListener);
                playerHandle.addProgressListener(progressListener);
            }
        };


    public Media media;

    public final PlayerStateListener stateListener = new PlayerStateListener() {
        @Override
        public void onMediaChanged(Media media) {
            PlayRecordTracker.this.media = media;
            savePlayRecord(true);
            reportPercent(media);
        }

        @Override
        public void onIdle(Media media) {
            // Clearing media makes getPlayRecord return null, so later saves are skipped until new
            // media arrives.
            PlayRecordTracker.this.media = null;
            position = 0;
        }

        @Override
        public void onComplete(Media media) {
            savePlayRecord(true);
            reportTrackProgress(media, 100);
        }

        @Override
        public void onError(Media media, PlayerError error) {
            savePlayRecord(true);
            reportPercent(media);
        }

        @Override
        public void onPaused(Media media, Barrier barrier) {
            savePlayRecord(true);
            reportPercent(media);
        }

        @Override
        public void onPrepared(Media media) {
            // Only DalteNixMedia is taken up at prepare time, with position reset to 0, so its
            // first record is saved before any progress tick.
            if (!(media instanceof DalteNixMedia)) {
                return;
            }
            PlayRecordTracker.this.media = media;
            position = 0;
            savePlayRecord(true);
        }
    };

    public long position = 0L;
    public long duration = 0L;
    public final ProgressListener progressListener = new ProgressListener() {

        @Override
        public void onProgress(int position, int duration) {
            PlayRecordTracker.this.position = position;
            PlayRecordTracker.this.duration = duration;
            // Returning at 0 stops the modulo checks below from firing at the very start, because
            // 0 is divisible by every interval.
            if (position == 0) {
                return;
            }


            // Example with the default interval 5: at position 60 a non-sync save runs, then a
            // sync save, then a percent report, since 60 is a multiple of 5, 60 and 10.
            if (position % ConfigManager.getIntOrDefault("android_play_record_interval", 5) == 0) {
                savePlayRecord(false);
            }
            if (position % 60 == 0) {
                savePlayRecord(true);
            }

            if (position % 10 == 0) {
                reportPercent(media);
            }
        }
    };


    public final void reportTrackProgress(Media currentMedia, int progress) {
        // Only a ConcreteTrack with source 7 is reported; any other media is ignored.
        if (currentMedia instanceof ConcreteTrack && ((ConcreteTrack) currentMedia).getSource() == 7) {
            AppDataHub.getInstance().reportProgress(
                new ResId(
                    100000,
                    ((ConcreteTrack) currentMedia).getTrackId(),
                    ((ConcreteTrack) currentMedia).getEpisodeNo(),
                    ((ConcreteTrack) currentMedia).getUnitId(),
                    ((ConcreteTrack) currentMedia).getAlbumId()
                ),
                progress
            );
        }
    }


    public final void reportPercent(Media media) {
        // Position is a long, so position * 100 cannot overflow int; for example, position 30 and
        // duration 120 give 25. A zero duration reports 0 instead of dividing by zero.
        int percent = duration == 0 ? 0 : (int) (position * 100 / duration);
        reportTrackProgress(media, percent);
    }


    public void registerPlayerHandleListener() {
        playerHelper.whenPlayerReady(handleCreatedListener);
    }

    public void onUserDataServiceReady(UserDataService userDataService) {
    }

    public final PlayRecord getPlayRecord() {
        // Returns null when there is no media, when the media cannot carry a play record or when
        // it has no injector. Position is narrowed to int for PlayRecord.from.
        if (media instanceof PlayRecordSupportable) {
            PlayRecordSupportable playRecordSupportable = (PlayRecordSupportable) media;
            if (playRecordSupportable.getPlayRecordInjector() == null) {
                return null;
            }

            return PlayRecord.from(playRecordSupportable.getPlayRecordInjector(), (int) position, duration);
        }
        return null;
    }

    /**
     * Updates current play record.
     */
    public void savePlayRecord(boolean sync) {
        UserDataService userDataService = TingApplication
            .getInstance().getUserDataService();

        // Skips saving without error while the application has no user data service yet.
        if (userDataService == null) {
            return;
        }

        PlayRecord playRecord = getPlayRecord();
        if (playRecord == null) {
            return;
        }
        userDataService.addPlayRecord(sync, playRecord);
    }

}
