/*
 * Adapts ExoPlayer's SimpleExoPlayer to the XMediaplayerImpl player interface, so callers can
 * drive it like the other XMediaPlayer backends. Media is read through a shared XExoDataSource
 * created by XExoDataSourceFactory, and setDataSource picks a DASH, SmoothStreaming, HLS or
 * extractor source from the URL. The expected order is setDataSource, then prepareAsync, then
 * start once prepared. ExoPlayer callbacks are turned into integer playState codes and
 * XMediaPlayer listener calls. Buffering percentages that arrive before preparation are held in
 * waitForPreparedTasks and delivered on the first READY state. A main-looper handler sends
 * position ticks about once a second while playing.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.ximalaya.ting.android.player.StaticConfig;
import com.ximalaya.ting.android.player.XMediaPlayer;
import com.ximalaya.ting.android.player.XMediaplayerImpl;
import com.ximalaya.ting.android.player.XMediaplayerJNI;
import com.ximalaya.ting.android.player.model.HttpConfig;
import com.ximalaya.ting.exoplayer.ListenableDataSource;
import com.ximalaya.ting.exoplayer.XExoDataSource;
import com.ximalaya.ting.exoplayer.XExoDataSourceFactory;
import com.ximalaya.ting.media.data.MediaDataConfig;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class XmExoMediaPlayer implements Player.EventListener, XMediaplayerImpl {

    /**
     * Reported through onInfo as both what and extra: 701 when ExoPlayer enters STATE_BUFFERING,
     * 702 on each later READY state.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    private SimpleExoPlayer exoPlayer;
    private Handler handler;

    private AdsMediaSource.MediaSourceFactory mediaSourceFactory;
    private MediaSource mediaSource;
    private MediaDataConfig config;
    private Context context;

    private XMediaPlayer.OnCompletionListener onCompletionListener;
    private XMediaPlayer.OnPreparedListener onPreparedListener;
    private XMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private XMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private XMediaPlayer.OnErrorListener onErrorListener;
    private XMediaPlayer.OnInfoListener onInfoListener;
    private XMediaPlayer.OnPositionChangeListener onPositionChangeListener;

    private XMediaPlayer.OnPlayDataOutputListener onPlayDataOutputListener;
    /**
     * Position at the last tick sent to onPositionChangeListener, used to throttle ticks;
     * prepareAsync resets it, and so does start after completion.
     */
    private int lastPosition;
    /**
     * Code set by this class: 0 reset, 1 initialized, 2 preparing, 3 prepared, 4 started, 5
     * paused, 6 stopped, 8 error, 9 released, 11 completed. It is volatile so the buffering
     * listener and the handler see the latest write.
     */
    private volatile int playState;
    private static final int POSITION_CHANGE = 1;
    private PowerManager.WakeLock wakeLock;

    /**
     * Last ExoPlayer playback state handled, so repeated callbacks with an unchanged state are
     * ignored.
     */
    private int playbackState;
    private XExoDataSourceFactory exoDataSourceFactory;
    private XExoDataSource exoDataSource;
    /**
     * Returned by getAudioType; nothing in this class changes it.
     */
    private XMediaplayerJNI.AudioType audioType = XMediaplayerJNI.AudioType.NORMAL_FILE;

    public XmExoMediaPlayer(Context context) {
        init(context, null);
    }

    public XmExoMediaPlayer(MediaDataConfig config) {
        init(config.context, config);
    }

    /**
     * Builds the player with an adaptive track selector, chooses the data source factory (the
     * config if given, else the context), and wires the shared data source's buffering and error
     * events to the listeners.
     */
    private void init(Context context, MediaDataConfig config) {
        this.context = context;
        this.config = config;

        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this.context, trackSelector);
        exoPlayer.addListener(this);

        if (this.config != null) {
            exoDataSourceFactory = new XExoDataSourceFactory(this.config);
        } else {
            exoDataSourceFactory = new XExoDataSourceFactory(this.context);
        }

        // Every media source factory made by getDataSourceFactory is built on this same factory,
        // so seekTo and closeDataSource act on the source that is really reading.
        exoDataSource = exoDataSourceFactory.getSharedDataSource();
        exoDataSource.addListener(new ListenableDataSource.DataSourceListener() {
            @Override
            public void onBufferingUpdate(int percentage) {
                // This reads the field, not the local declared below. Dropping the earlier pending
                // task keeps only the newest percentage; for example, updates of 10 and then 40
                // before preparation deliver just 40.
                if (dispatchBufferingUpdateTask != null) {
                    waitForPreparedTasks.remove(dispatchBufferingUpdateTask);
                }

                DispatchBufferingUpdateTask dispatchBufferingUpdateTask = new DispatchBufferingUpdateTask(percentage);
                // not prepared yet: defer the update until prepared
                if (playState < 3) {
                    // The map works as a set. Only the key matters, and the value is a
                    // placeholder.
                    waitForPreparedTasks.put(dispatchBufferingUpdateTask, this);
                    // Kept in the field so the next update can remove this task before queuing its
                    // own.
                    XmExoMediaPlayer.this.dispatchBufferingUpdateTask = dispatchBufferingUpdateTask;
                } else {
                    dispatchBufferingUpdateTask.run();
                }
            }

            @Override
            public void onError(Exception e) {
                // stop runs first, so the data source is closed and playState becomes 6 before the
                // listener hears of the error.
                stop();
                if (onErrorListener != null) {
                    int what = 0;
                    if (e instanceof IOException) {
                        // IOException maps to -1 and any other exception to 0. The code is passed
                        // as both what and extra.
                        what = -1;
                    }
                    onErrorListener.onError(XmExoMediaPlayer.this, what, what);
                }
            }


        });

        // Uses the main looper, so position callbacks run on the main thread.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case POSITION_CHANGE: {
                        // Clears any queued tick, and each branch below schedules at most one, so
                        // only one tick is ever pending.
                        handler.removeMessages(POSITION_CHANGE);
                        synchronized (XmExoMediaPlayer.this) {
                            // Ticking stops here when playback is paused, buffering without
                            // playWhenReady, or ended. start and onSeekProcessed schedule ticks
                            // again.
                            if (!isPlaying()) {
                                return;
                            }
                            if (onPositionChangeListener == null) {
                                return;
                            }
                            // Ticks are throttled to about one per second. lastTime is the time
                            // left after the current position. With an unknown duration (-1)
                            // ticks go on.
                            int duration = getDuration();
                            int position = getCurrentPosition();
                            int lastTime = duration - position;
                            if (duration <= 0 || lastTime > 0) {
                                // In the last second the position is reported once and nothing is
                                // rescheduled. For example, duration 60000 and position 59500 give
                                // lastTime 500. STATE_ENDED then reports the final position.
                                if (duration > 0 && lastTime < 1000) {
                                    onPositionChangeListener.onPositionChange(XmExoMediaPlayer.this, position);
                                } else {
                                    long diff = (long) position - lastPosition;
                                    // If under a second has played since the last report, the
                                    // check runs again when that second is up. With lastPosition
                                    // 3000 and position 3400, the recheck comes in 600 ms and
                                    // nothing is reported.
                                    if (diff < 1000 && diff >= 0) {
                                        handler.sendEmptyMessageDelayed(POSITION_CHANGE, 1000 - diff);
                                    } else {
                                        // Reached after a full second (for example position 4100
                                        // against 3000) or after a backward jump, where diff is
                                        // negative. Either way it reports now and restarts the
                                        // one-second cycle from here.
                                        onPositionChangeListener.onPositionChange(XmExoMediaPlayer.this, position);
                                        handler.sendEmptyMessageDelayed(POSITION_CHANGE, 1000);
                                        lastPosition = position;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }
        };

        // initialized
        playState = 1;
    }

    /**
     * Strips the query before inferring the type, so "a.m3u8?x=1" is matched as "a.m3u8" and gives
     * HLS. A '?' at index 0 is not stripped, because last must be greater than 0. A cached factory
     * is reused while the inferred type stays the same.
     */
    private AdsMediaSource.MediaSourceFactory getDataSourceFactory(String dataSource) {
        int last = dataSource.indexOf("?");
        DefaultDashChunkSource.Factory defaultDashChunkSourceFactory;
        DefaultSsChunkSource.Factory defaultSsChunkSourceFactory;
        switch (Util.inferContentType(last > 0 ? dataSource.substring(0, last) : dataSource)) {
            case C.TYPE_DASH: {
                if (mediaSourceFactory instanceof DashMediaSource.Factory) {
                    return mediaSourceFactory;
                }
                defaultDashChunkSourceFactory = new DefaultDashChunkSource.Factory(exoDataSourceFactory);
                mediaSourceFactory = new DashMediaSource.Factory(defaultDashChunkSourceFactory, exoDataSourceFactory);
                break;
            }
            case C.TYPE_SS: {
                if (mediaSourceFactory instanceof SsMediaSource.Factory) {
                    return mediaSourceFactory;
                }
                defaultSsChunkSourceFactory = new DefaultSsChunkSource.Factory(exoDataSourceFactory);
                mediaSourceFactory = new SsMediaSource.Factory(defaultSsChunkSourceFactory, exoDataSourceFactory);
                break;
            }
            case C.TYPE_HLS: {
                if (mediaSourceFactory instanceof HlsMediaSource.Factory) {
                    return mediaSourceFactory;
                }
                mediaSourceFactory = new HlsMediaSource.Factory(exoDataSourceFactory);
                break;
            }

            default: {
                if (mediaSourceFactory instanceof ExtractorMediaSource.Factory) {
                    return mediaSourceFactory;
                }
                mediaSourceFactory = new ExtractorMediaSource.Factory(exoDataSourceFactory);
                break;
            }
        }
        return mediaSourceFactory;
    }

    @Override
    public void setDataSource(FileDescriptor fd, String url) {

    }

    /**
     * The config goes to StaticConfig through a static setter, not to this player's data source
     * directly.
     */
    @Override
    public void setProxy(HttpConfig httpConfig) {
        StaticConfig.setHttpConfig(httpConfig);
    }

    @Override
    public void setHeadsOfReq(Map<String, String> map) {
        StaticConfig.setHeads(map);
    }

    @Override
    public void removeProxy() {
        // Clearing the proxy means passing null to the same setter.
        StaticConfig.setHttpConfig(null);
    }

    @Override
    public boolean isUseSystemPlayer() {
        return false;
    }

    @Override
    public void setPreBufferUrl(String url) {

    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public XMediaplayerJNI.AudioType getAudioType() {
        return audioType;
    }

    @Override
    public void setAudioStreamType(int streamType) {

    }

    @Override
    public void setDownloadBufferSize(long bytes) {

    }

    @Override
    public int getCurrentPosition() {
        // When the duration is known, the position is clamped to it. For example, ExoPlayer's
        // 60020 against a 60000 duration returns 60000. With duration -1 the raw position is
        // returned.
        int duration = getDuration();
        int position = (int) exoPlayer.getCurrentPosition();
        return duration > 0 ? Math.min(position, duration) : position;
    }

    @Override
    public int getDuration() {
        long value = exoPlayer.getDuration();
        // ExoPlayer reports C.TIME_UNSET, a negative value, while the duration is unknown. That
        // and 0 both map to -1, which callers here treat as unknown.
        return value > 0 ? (int) value : -1;
    }

    @Override
    public boolean isPlaying() {
        // Counts as playing only when playWhenReady is set and the state is BUFFERING or READY.
        // IDLE and ENDED are always false.
        switch (exoPlayer.getPlaybackState()) {
            case ExoPlayer.STATE_BUFFERING:
            case ExoPlayer.STATE_READY:
                return exoPlayer.getPlayWhenReady();
        }
        return false;
    }

    @Override
    public void pause() {
        // Stops position ticks and releases the wake lock before pausing ExoPlayer.
        handler.removeMessages(POSITION_CHANGE);
        stayAwake(false);
        exoPlayer.setPlayWhenReady(false);
        // paused
        playState = 5;
    }

    @Override
    public synchronized void prepareAsync() {
        // Needs setDataSource to have set mediaSource first. Preparation is asynchronous, and
        // onPlayerStateChanged moves playState from 2 to 3 on the first READY.
        exoPlayer.prepare(mediaSource);
        // preparing
        playState = 2;
        lastPosition = 0;
    }

    @Override
    public synchronized void release() {
        // Removes every pending message, not just ticks, so no tick runs against the released
        // player.
        handler.removeCallbacksAndMessages(null);
        stayAwake(false);
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.release();
        // released
        playState = 9;
        closeDataSource();
    }

    @Override
    public synchronized void reset() {
        handler.removeCallbacksAndMessages(null);
        stayAwake(false);
        exoPlayer.setPlayWhenReady(false);
        // stop(true) also resets ExoPlayer's position and its media source. The mediaSource field
        // here is not cleared.
        exoPlayer.stop(true);
        playState = 0;
        closeDataSource();
    }

    private synchronized void closeDataSource() {
        if (exoDataSource == null) {
            return;
        }
        // Close failures are only printed, so reset, stop, release and setDataSource go on.
        try {
            exoDataSource.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekTo(int milliseconds) {
        // The shared data source is told the new position before ExoPlayer seeks. onSeekProcessed
        // later notifies the listeners.
        if (exoDataSource != null) {
            exoDataSource.seekTo(milliseconds);
        }
        exoPlayer.seekTo(milliseconds);
    }

    @Override
    public synchronized void setDataSource(String url) {
        // Closes the current source before a new media source is built from the same shared data
        // source. The null handler and listener mean no media source events are received.
        closeDataSource();
        mediaSource = getDataSourceFactory(url).createMediaSource(Uri.parse(url), null, null);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // ExoPlayer has a single volume, so the two channels are averaged. For example, 1.0 and
        // 0.0 give 0.5.
        exoPlayer.setVolume((leftVolume + rightVolume) / 2);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        if (context == null) {
            return;
        }
        // Remembers whether the old lock was held, so the new one can be acquired in its place.
        boolean washeld = false;

        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                washeld = true;
                wakeLock.release();
            }
            wakeLock = null;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is always added to the mode. With reference counting off, one release
        // frees the lock however many times it was acquired.
        wakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, MediaPlayer.class.getName());
        wakeLock.setReferenceCounted(false);
        if (washeld) {
            wakeLock.acquire();
        }
    }

    @Override
    public void start() {
        stayAwake(true);
        // restart from the beginning after completion
        if (playState == 11) {
            exoPlayer.seekTo(0);
            lastPosition = 0;
        }
        exoPlayer.setPlayWhenReady(true);
        // started
        playState = 4;
        // The first tick is scheduled only if a position listener is already set when start is
        // called.
        if (onPositionChangeListener != null) {
            handler.sendEmptyMessageDelayed(POSITION_CHANGE, 1000);
        }
    }

    @Override
    public void stop() {
        // Same steps as reset, except the state becomes 6 (stopped).
        handler.removeCallbacksAndMessages(null);
        stayAwake(false);
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.stop(true);
        // stopped
        playState = 6;
        closeDataSource();
    }

    @Override
    public void setTempo(float tempo) {
        // Pitch and rate are passed as 1, and only the speed takes effect.
        setSoundTouchAllParams(tempo, 1f, 1f);
    }

    public float getPlaySpeed() {
        PlaybackParameters playbackParameters = exoPlayer.getPlaybackParameters();
        // Falls back to normal speed 1 if ExoPlayer returns no parameters.
        if (playbackParameters == null) {
            return 1;
        }
        return playbackParameters.speed;
    }

    @Override
    public void setSoundTouchAllParams(float speed, float pitch, float rate) {
        // Only speed is applied. The pitch and rate arguments are not used, and pitch is always 1.
        exoPlayer.setPlaybackParameters(new PlaybackParameters(speed, 1f));
    }

    private void stayAwake(boolean awake) {
        // Does nothing until setWakeMode has created a lock.
        if (wakeLock != null) {
            if (awake && !wakeLock.isHeld()) {
                wakeLock.acquire();
            } else if (!awake && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public void setOnBufferingUpdateListener(XMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(XMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(XMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(XMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnPreparedListener(XMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(XMediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnPositionChangeListener(XMediaPlayer.OnPositionChangeListener listener) {
        onPositionChangeListener = listener;
    }

    @Override
    public void setOnPlayDataOutputListener(XMediaPlayer.OnPlayDataOutputListener listener) {
        onPlayDataOutputListener = listener;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // ExoPlayer also calls this when only playWhenReady changes, so unchanged states are
        // skipped here.
        if (this.playbackState == playbackState) {
            return;
        }
        this.playbackState = playbackState;


        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING: {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_START, MEDIA_INFO_BUFFERING_START);
                }
                break;
            }
            case ExoPlayer.STATE_READY: {
                // preparing -> prepared
                if (playState == 2) {
                    playState = 3;
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(this);
                    }
                    // Runs after onPrepared, so a queued buffering percentage arrives once the
                    // caller has handled preparation.
                    executeWaitForPreparedTasks();
                }
                if (onInfoListener != null) {
                    onInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_END, MEDIA_INFO_BUFFERING_END);
                }
                break;
            }
            case ExoPlayer.STATE_ENDED: {
                // completed
                stayAwake(false);
                playState = 11;
                if (onPositionChangeListener != null) {
                    onPositionChangeListener.onPositionChange(this, getCurrentPosition());
                }
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(this);
                }
                break;
            }
        }
    }

    /**
     * Runs each queued task on the thread delivering the READY callback, then empties the queue.
     */
    private void executeWaitForPreparedTasks() {
        Set<Runnable> runnables = waitForPreparedTasks.keySet();
        for (Runnable runnable : runnables) {
            runnable.run();
        }
        waitForPreparedTasks.clear();
    }

    /**
     * A concurrent map, so the data source listener can add or remove tasks while it is iterated
     * without a ConcurrentModificationException.
     */
    private Map<Runnable, Object> waitForPreparedTasks = new ConcurrentHashMap<>();

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Playback errors set state 8 and report 0 for both what and extra. Unlike data source errors,
     * they do not call stop.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // error
        stayAwake(false);
        playState = 8;
        if (onErrorListener != null) {
            onErrorListener.onError(this, 0, 0);
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {
        // Fires after ExoPlayer has processed a seek, whether or not the player is playing.
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete(this);
        }
        if (onPositionChangeListener != null) {
            onPositionChangeListener.onPositionChange(this, getCurrentPosition());
            // ticks may have stopped near the end; a seek back restarts them
            handler.sendEmptyMessageDelayed(POSITION_CHANGE, 1000);
        }
    }


    /**
     * Latest deferred buffering task, kept so a newer update can replace it in
     * waitForPreparedTasks.
     */
    private DispatchBufferingUpdateTask dispatchBufferingUpdateTask;

    /**
     * Holds one percentage and checks the listener only when run, so a listener set after the task
     * was queued still receives it.
     */
    private class DispatchBufferingUpdateTask implements Runnable {
        int bufferPercentage;

        DispatchBufferingUpdateTask(int bufferPercentage) {
            this.bufferPercentage = bufferPercentage;
        }

        @Override
        public void run() {
            if (onBufferingUpdateListener == null) {
                return;
            }
            onBufferingUpdateListener.onBufferingUpdate(XmExoMediaPlayer.this, bufferPercentage);
        }
    }

}
