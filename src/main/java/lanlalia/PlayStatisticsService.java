/*
 * Collects per-session listening statistics and sends them as a "played" analytics event. It is a
 * process-wide singleton: the player's state and progress listeners write into shared fields such
 * as the current media, start position, latest position and counters. Any stop, completion, error
 * or pause calls finishPlay, which sends the event through reportPlayEvent and resets the session.
 * For DalteNixMedia, positions arrive in milliseconds and are divided by 1000, and guide
 * checkpoints added with addSegment are attached to the event and cleared after sending.
 * application and accountService must be set before an event is sent, because reportPlayEvent uses
 * both without a null check.
 */
package lanlalia;

import android.app.Application;

import app.util3.DateTimeUtils;
import app.util4.LogUtil;

import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.domain.model.anaytics.PlaySource;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.media.ExemplaryCourseMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia;

import java.util.ArrayList;
import java.util.List;

import net.dorraro.NetworkUtils;

import listener.PlayerStateListener;
import listener.ProgressListener;

public class PlayStatisticsService {

    /**
     * One checkpoint of the guide. The index is stored one higher than the value passed, so 0
     * becomes 1, and createdTime is the wall-clock time of construction.
     */
    public static class PlaySegment {
        public final int index; // 从1开始
        public final long startTime;
        public final long endTime;
        public int position;
        public final long createdTime;

        public PlaySegment(final int index, final long startTime, final long endTime) {
            this.index = index + 1;
            this.startTime = startTime;
            this.endTime = endTime;
            this.createdTime = System.currentTimeMillis();
        }

        public PlaySegment setPosition(final int position) {
            this.position = position;
            return this;
        }

    }

    /**
     * Uses the holder idiom: the JVM creates the instance once, on the first getInstance call,
     * without explicit locking.
     */
    public static class Holder {
        public static final PlayStatisticsService instance = new PlayStatisticsService();
    }

    public static PlayStatisticsService getInstance() {
        return Holder.instance;
    }

    public Application application;
    public AccountService accountService;

    public PlaySource playSource;
    public PlayerHandle playerHandle;

    public Media media;
    /**
     * playDuration and videoDuration each count one per progress callback with a nonzero position.
     * videoDuration skips callbacks while inChildCardGuideEditingTime is true.
     */
    public int playDuration;
    public int startPosition;
    public int position;
    /**
     * Wall-clock time set in onIdle. It becomes the event's start, while endAt is the send time.
     */
    public long startAt;

    public boolean started = false;

    /**
     * 卡点引导编辑中
     */
    public boolean inChildCardGuideEditingTime = false;
    public int videoDuration;

    public final boolean isLocalMedia(final Media media) {
        // Only a ConcreteTrack with source 1 or 2 counts as local playback.
        return media instanceof ConcreteTrack && (((ConcreteTrack) media).getSource() == 1 || ((ConcreteTrack) media).getSource() == 2);
    }

    public PlayStatisticsService setPlaySource(PlaySource source) {
        this.playSource = source;
        return this;
    }

    public final void reportPlayEvent() {
        // Without media nothing is sent and the segments stay as they are.
        if (media == null) {
            return;
        }
        final Account currentAccount = accountService.getCurrentAccount();
        final boolean vip = currentAccount != null && currentAccount.isVip();
        final long trackId = getTrackId(media);
        final long albumId = getAlbumId(media);
        final boolean playLocal = isLocalMedia(media);
        final boolean free = this.isFree(media);
        final Event event = new Event().setServiceId("played")
                .setPlayEndTime(DateTimeUtils.formatHms(getMaxPosition(media)))
                .setPlayStartTime(DateTimeUtils.formatHms(startPosition))
                .setStartAt(startAt).setEndAt(System.currentTimeMillis()).setOffline(!NetworkUtils.isNetworkAvailable(application)).setPlayDuration(playDuration).setTrackId(trackId)
                .setAlbumId(albumId).setPlayLocal(playLocal).setTrackDuration(getDuration(media)).setIsVip(vip).setPlayProgress("" + getPositionSeconds(media));
        event.setIsFree(free);


        // Segment props are added only for DalteNixMedia and only when segments exist. This also
        // keeps the two string builders from running on an empty list.
        if (media instanceof DalteNixMedia) {
            if (segments.size() != 0) {
                event.setProp("NextTime", getSegmentPlayTimes()).setProp("NextAt", getSegmentKeys());
            }
            event.setProp("durationVideo", videoDuration);
        }
        if (playSource != null) {
            event.setRootItem(playSource.getRootItem()).setRootPage(playSource.getRootPage());
        }

        event.send();
        // Segments are cleared after every send, so each event carries only the checkpoints added
        // since the previous one. For non-DalteNix media they are dropped without being sent.
        segments.clear();
    }

    public final void finishPlay() {
        if (media == null) {
            return;
        }
        reportPlayEvent();
        // Resets the counters and media so the next onMediaChanged starts a new session. position
        // is left unchanged here and is reset in onMediaChanged.
        playDuration = 0;
        videoDuration = 0;
        this.media = null;
        startPosition = 0;
        started = false;
    }

    public final int getDuration(final Media mediaPlaying) {
        if (mediaPlaying instanceof ConcreteTrack) {
            return (int) ((ConcreteTrack) mediaPlaying).getTrackDuration();
        } else if (mediaPlaying instanceof DalteNixMedia) {
            return (int) ((DalteNixMedia) mediaPlaying).getDalteNixDuration();
        } else if (mediaPlaying instanceof ExemplaryCourseMedia) {
            return ((ExemplaryCourseMedia) mediaPlaying).getDuration();
        }
        return 0;
    }

    public final long getAlbumId(final Media mediaPlaying) {

        if (mediaPlaying instanceof ConcreteTrack) {
            return ((ConcreteTrack) mediaPlaying).getAlbumId();
        }

        if (mediaPlaying instanceof DalteNixMedia) {
            return ((DalteNixMedia) mediaPlaying).getMediaId().getResId().getGroupId();
        }

        if (mediaPlaying instanceof ExemplaryCourseMedia) {
            return ((ExemplaryCourseMedia.Id) mediaPlaying.getMediaId()).getResId().getGroupId();
        }
        return -1;
    }

    public final long getTrackId(final Media mediaPlaying) {
        if (mediaPlaying instanceof ConcreteTrack) {
            return ((ConcreteTrack) mediaPlaying).getTrackId();
        }

        if (mediaPlaying instanceof DalteNixMedia) {
            return ((DalteNixMedia) mediaPlaying).getResourceId();
        }

        if (mediaPlaying instanceof ExemplaryCourseMedia) {
            return ((ExemplaryCourseMedia) mediaPlaying).getPosition();
        }
        return -1;
    }

    public PlayerStateListener stateListener = new PlayerStateListener() {

        @Override
        public void onMediaChanged(Media media) {
            PlayStatisticsService.this.media = media;
            position = 0;
        }

        @Override
        public void onIdle(Media idleMedia) {
            // With no active media only the start time is refreshed. Otherwise the counters are
            // reset as well, but media itself is kept.
            if (media == null) {
                startAt = System.currentTimeMillis();
                return;
            }
            playDuration = 0;
            videoDuration = 0;
            startPosition = 0;
            startAt = System.currentTimeMillis();
            started = false;
        }

        @Override
        public void onStopped(Media media) {
            finishPlay();
        }
        @Override
        public void onComplete(Media media) {
            finishPlay();
        }
        @Override
        public void onError(Media media, PlayerError error) {
            finishPlay();
        }
        @Override
        public void onPaused(Media media, Barrier barrier) {
            finishPlay();
        } 
    };

    public final int getMaxPosition(final Media mediaPlaying) {
        // Returns the larger of the latest and start positions, in seconds for DalteNixMedia. For
        // example, position 95000 with startPosition 30 gives 95, while position 20000 gives 30.
        return (mediaPlaying instanceof DalteNixMedia) ? (position / 1000 > startPosition ? position / 1000 : startPosition) : (position > startPosition ? position : startPosition);
    }

    public final int getPositionSeconds(final Media mediaPlaying) {
        return (mediaPlaying instanceof DalteNixMedia) ? (position / 1000) : position;
    }

    public ProgressListener progressListener = new ProgressListener() {

        @Override
        public void onProgress(final int position, final int duration) {
            // Ticks at or below 0 keep the previous position, so the last point reached is not
            // lost.
            if (position > 0) {
                PlayStatisticsService.this.position = position;
            }
            if (position != 0) {
                ++playDuration;
                if (!inChildCardGuideEditingTime) ++videoDuration;
            }
            // The start position is captured once per session from the handle's initial position,
            // so playerHandle must already be set. For DalteNixMedia a tick at 0 is skipped, and
            // the value is converted from milliseconds to seconds.
            if (startPosition == 0 && !started && media != null) {
                if (media instanceof DalteNixMedia && position == 0) {
                    // 绘本视频位置为0时不记录开始位置
                } else {
                    startPosition = playerHandle.getInitPosition();
                    started = true;
                    LogUtil.instance.logDebug("PlayingStatisticsService", "play start time: " + startPosition);
                    if (media instanceof DalteNixMedia) startPosition = startPosition / 1000;
                }
            }
        }
    };

    public final boolean isFree(final Media mediaPlaying) {
        // ConcreteTrack is free when its type is 0, DalteNixMedia when getDalteNixVipType is 0, and
        // ExemplaryCourseMedia when it is available. Any other media is not free.
        return mediaPlaying instanceof ConcreteTrack ? ((ConcreteTrack) mediaPlaying).getType() == 0 : (mediaPlaying instanceof DalteNixMedia ? ((DalteNixMedia) mediaPlaying).getDalteNixVipType() == 0 : (mediaPlaying instanceof ExemplaryCourseMedia ? ((ExemplaryCourseMedia) mediaPlaying).getAvailable() : false));
    }

    /* ==============================
     *   卡点引导
     * ============================= */

    public List<PlaySegment> segments = new ArrayList<>();

    public PlayStatisticsService addSegment(final PlaySegment segment) {
        // Stamps the segment with the current position, which is in milliseconds for
        // DalteNixMedia.
        segments.add(segment.setPosition(position));
        return this;
    }

    public PlayStatisticsService() {
    }

    public final String getSegmentKeys() {
        final StringBuilder builder = new StringBuilder();
        for (final PlaySegment segment : segments) {
            builder.append(segment.index)
                    .append("-")
                    .append(segment.createdTime)
                    .append("&");
        }
        // Removes the trailing "&". The list must be non-empty, or this throws. Example: segments
        // with index 1 and 2 created at 1000 and 2000 give 1-1000&2-2000.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    public final String getSegmentPlayTimes() {
        final StringBuilder builder = new StringBuilder();
        for (final PlaySegment segment : segments) {
            builder.append(segment.index)
                    .append("-")
                    .append(DateTimeUtils.formatHms(segment.position / 1000)) // 绘本视频直接转成秒上报
                    .append("&");
        }
        // Removes the trailing "&" in the same way and has the same non-empty requirement. A
        // segment at position 65000 contributes its index followed by 65 seconds formatted by
        // formatHms.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

}
