/*
 * Wraps SimpleExoPlayer behind a MediaPlayer-style API with its own state numbers and listener
 * callbacks. setDataSource builds a MediaSource over the shared XExoDataSource, using a factory
 * chosen from the URL's type, and prepare hands that source to ExoPlayer. ExoPlayer's state
 * callbacks then move this object to PREPARED, COMPLETED or ERROR, send buffering notices, and
 * replay any seek or buffering update queued before preparation. start and pause drive
 * playWhenReady and the wake lock, and a main-thread Handler posts progress about once a second.
 * stop, reset and release clear that Handler, drop the wake lock and close the data source.
 */
package com.ximalaya.ting.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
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
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.ximalaya.ting.media.data.MediaDataConfig;

import java.io.IOException;
import java.util.Set;

public class XExoMediaPlayer {

    private SimpleExoPlayer player;
    private PowerManager.WakeLock wakeLock;
    private Set<MediaPlayerListener> listeners = new ListenerSet<MediaPlayerListener>();
    private Handler handler;

    private XExoDataSourceFactory dataSourceFactory;
    private XExoDataSource dataSource;
    private MediaSource mediaSource;
    private Context context;

    private static final int MSG_POSITION = 1;
    private static final int MSG_BUFFERING = 2;

    /**
     * The values are ordered on purpose: code tests state < PREPARED to decide whether to queue
     * work, which covers IDLE, INITIALIZED and PREPARING.
     */
    private static final class State {
        static final int IDLE = 0;
        static final int INITIALIZED = 1;
        static final int PREPARING = 2;
        static final int PREPARED = 3;
        static final int STARTED = 4;
        static final int PAUSED = 5;
        static final int STOPPED = 6;
        static final int COMPLETED = 7;
        static final int RELEASED = 8;
        static final int ERROR = 9;
    }

    private MediaDataConfig config;
    private AdsMediaSource.MediaSourceFactory sourceFactory;

    private volatile int state = State.IDLE;
    /**
     * Each of these two holds the latest queued item of its kind, so a newer seek or buffering
     * update can remove the older one from pendingRunnables.
     */
    private BufferingRunnable pendingBufferingRunnable;
    private SeekRunnable pendingSeekRunnable;
    private Set<Runnable> pendingRunnables = new ListenerSet<Runnable>();

    /**
     * True from prepare() until the first STATE_READY; separates initial buffering, reported at
     * once, from later stalls, which are debounced.
     */
    private boolean preparing;
    /**
     * Position sent in the last progress report; reset to 0 on prepare and when start rewinds a
     * completed track.
     */
    private int lastPosition;
    /**
     * Notified once when preparation first reaches READY.
     */
    private final Object lock = new Object();

    public XExoMediaPlayer(Context context) {
        this.init(context, null);
    }

    public XExoMediaPlayer(MediaDataConfig config) {
        this.init(config.context, config);
    }

    private void init(Context context, MediaDataConfig config) {
        this.context = context;
        this.config = config;
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        this.player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        this.player.addListener(new Player.EventListener(){
            // Playback state of the previous callback; the same state arriving again, for example
            // when only playWhenReady changes, is dropped.
            private int lastState;
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                // ignore
            }
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                // ignore
            }
            @Override
            public void onLoadingChanged(boolean isLoading) {
                // ignore
            }
            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                // ignore
            }
            @Override
            public void onRepeatModeChanged(int repeatMode) {
                // ignore
            }
            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                // ignore
            }
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // ignore duplicated state
                if (lastState == playbackState) {
                    return;
                }
                lastState = playbackState;
                switch (playbackState) {
                case Player.STATE_BUFFERING:
                    // Cancels any delayed buffering notice still pending, so it cannot fire late
                    // on top of this one.
                    handler.removeMessages(MSG_BUFFERING);
                    if (preparing) {
                        // preparing, notify buffering right now
                        for (MediaPlayerListener listener : listeners) {
                            listener.onBufferingStarted();
                        }
                    }
                    else {
                        // report buffering only if it lasts longer than 100 ms
                        handler.sendEmptyMessageDelayed(MSG_BUFFERING, 100);
                    }
                    break;
                case Player.STATE_READY:
                    // The first READY after prepare. state is raised to PREPARED only if it is
                    // lower, so a start() made during preparation keeps STARTED. Queued seeks and
                    // buffering updates run before listeners hear onPrepared.
                    if (preparing) {
                        preparing = false;
                        if (state < State.PREPARED) {
                            state = State.PREPARED;
                        }
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                        runPendingRunnables();
                        for (MediaPlayerListener listener : listeners) {
                            listener.onPrepared();
                        }
                    }
                    // Every READY cancels the delayed notice, so a stall shorter than 100 ms
                    // produces only onBufferingEnded, with no matching onBufferingStarted.
                    handler.removeMessages(MSG_BUFFERING);
                    for (MediaPlayerListener listener : listeners) {
                        listener.onBufferingEnded();
                    }
                    break;
                case Player.STATE_ENDED:
                    updateWakeLock(false);
                    // start() checks for COMPLETED to rewind to 0 before playing again.
                    state = State.COMPLETED;
                    for (MediaPlayerListener listener : listeners) {
                        listener.onCompletion();
                    }
                    break;
                case Player.STATE_IDLE: // ExoPlayer idle
                    // ignore
                    break;
                default:
                    // ignore
                    break;
                }
            }
            @Override
            public void onPlayerError(ExoPlaybackException exception) {
                updateWakeLock(false);
                // Marks the player as failed; errors from the data source arrive separately
                // through the data source listener below.
                state = State.ERROR;
                for (MediaPlayerListener listener : listeners) {
                    listener.onError(exception);
                }
            }
            @Override
            public void onPositionDiscontinuity(int reason) {
                // ignore
            }
            @Override
            public void onSeekProcessed() {
                for (MediaPlayerListener listener: listeners) {
                    listener.onSeekComplete();
                }
                // also report the position reached by the seek
                for (MediaPlayerListener listener : listeners) {
                    listener.onProgress(getPosition());
                }
                // ticks may have stopped near the end; a seek back restarts them
                handler.sendEmptyMessageDelayed(MSG_POSITION, 1000);
            }
        });
        if (config != null) {
            this.dataSourceFactory = new XExoDataSourceFactory(config);
        }
        else {
            this.dataSourceFactory = new XExoDataSourceFactory(context);
        }
        // keep the shared data source to forward seeks and to close it
        this.dataSource = this.dataSourceFactory.getSharedDataSource();
        this.dataSource.addListener(new ListenableDataSource.DataSourceListener(){
            @Override
            public void onBufferingUpdate(int percent) {
                // Keeps at most one queued buffering update, so the latest percent wins; for
                // example, 20 then 45 before preparation leaves only 45.
                if (pendingBufferingRunnable != null) {
                    // remove past update message
                    pendingRunnables.remove(pendingBufferingRunnable);
                }
                BufferingRunnable runnable = new BufferingRunnable(percent);
                if (state < State.PREPARED) {
                    // state is not prepared, delay it
                    pendingBufferingRunnable = runnable;
                    pendingRunnables.add(runnable);
                } else {
                    // otherwise, update it directly
                    runnable.run();
                }
            }
            @Override
            public void onError(Exception error) {
                // automatically stop playing
                stop();
                // trigger error to listeners
                for (MediaPlayerListener listener : listeners) {
                    listener.onError(error);
                }
            }
        });
        // Message handler running on the main thread
        this.handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_POSITION:
                    // Clears other queued ticks so start, seek and this tick cannot run parallel
                    // one-second chains.
                    handler.removeMessages(MSG_POSITION);
                    // check if playing is stopped
                    synchronized (XExoMediaPlayer.this) {
                        if (!isPlaying()) {
                            break;
                        }
                        // check if remaining time has less than 1 second
                        int duration = getDuration();
                        int position = getPosition();
                        // delta is the time left after the current position; e.g. duration
                        // 60000 and position 59500 give 500, so the current position is sent
                        // once and ticks stop.
                        int delta = duration - position;
                        // getPosition clamps position to the duration, so delta is 0 at the end;
                        // ticking stops there until a seek or start schedules it again.
                        if (duration > 0 && delta <= 0) {
                            break;
                        }
                        if (duration > 0 && delta < 1000) {
                            // less than 1 second left: report the position without scheduling another update
                            for (MediaPlayerListener listener : listeners) {
                                listener.onProgress(position);
                            }
                            break;
                        }
                        // For example, lastPosition 3000 and position 3400 give 400, so the next
                        // tick comes in 600 ms. After a seek back, 5000 to 2000 gives -3000, which
                        // falls through and reports at once.
                        long timeDelta = position - lastPosition;
                        if (timeDelta < 1000 && timeDelta >= 0) {
                            // wait until a full second has passed since the last report
                            handler.sendEmptyMessageDelayed(MSG_POSITION, 1000 - timeDelta);
                            break;
                        }
                        for (MediaPlayerListener listener : listeners) {
                            listener.onProgress(position);
                        }
                        handler.sendEmptyMessageDelayed(MSG_POSITION, 1000);
                        lastPosition = position;
                    }
                    break;
                case MSG_BUFFERING:
                    for (MediaPlayerListener listener : listeners) {
                        listener.onBufferingStarted();
                    }
                    break;
                }
            }
        };
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // Partial lock keeps the CPU running while the screen is off; it is tagged with this class
        // name.
        this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass().getName());
        // Not reference counted, so a single release frees it however many acquires came before.
        this.wakeLock.setReferenceCounted(false);
    }

    /**
     * Picks the MediaSource factory for the URL's type, all built over the shared data source
     * factory. A factory of the right type is reused, and one of another type is replaced.
     */
    private AdsMediaSource.MediaSourceFactory createMediaSourceFactory(String url) {
        // strip the query before inferring the content type
        int extIndex = url.indexOf("?");
        // For example "a.m3u8?t=1" becomes "a.m3u8", which inferContentType recognises as HLS.
        if (extIndex > 0) {
            url = url.substring(0, extIndex);
        }
        switch (Util.inferContentType(url)) {
        case C.TYPE_SS:
            if (this.sourceFactory == null || !(this.sourceFactory instanceof SsMediaSource.Factory)) {
                DefaultSsChunkSource.Factory mediaChunkSourceFactory = new DefaultSsChunkSource.Factory(this.dataSourceFactory);
                this.sourceFactory = new SsMediaSource.Factory(mediaChunkSourceFactory, this.dataSourceFactory);
            }
            break;
        case C.TYPE_DASH:
            if (this.sourceFactory == null || !(this.sourceFactory instanceof DashMediaSource.Factory)) {
                DefaultDashChunkSource.Factory mediaChunkSourceFactory = new DefaultDashChunkSource.Factory(this.dataSourceFactory);
                this.sourceFactory = new DashMediaSource.Factory(mediaChunkSourceFactory, this.dataSourceFactory);
            }
            break;
        case C.TYPE_HLS:
            if (this.sourceFactory == null || !(this.sourceFactory instanceof HlsMediaSource.Factory)) {
                this.sourceFactory = new HlsMediaSource.Factory(this.dataSourceFactory);
            }
            break;
        default:
            if (this.sourceFactory == null || !(this.sourceFactory instanceof ExtractorMediaSource.Factory)) {
                this.sourceFactory = new ExtractorMediaSource.Factory(this.dataSourceFactory);
            }
            break;
        }
        return this.sourceFactory;
    }

    public int getPosition() {
        int duration = getDuration();
        int position = (int)player.getCurrentPosition();
        // For example, position 60200 with duration 60000 returns 60000; with an unknown duration
        // the raw position is returned.
        return duration > 0 ? Math.min(position, duration) : position;
    }

    public int getDuration() {
        long duration = player.getDuration(); // in millisecond
        // ExoPlayer reports an unknown duration as a negative value; that and 0 both become -1.
        return duration > 0 ? (int)duration : -1;
    }

    public boolean isPlaying() {
        switch (player.getPlaybackState()) {
        case Player.STATE_BUFFERING:
        case Player.STATE_READY:
            // While buffering or ready, playing means playWhenReady is set, so a stall during
            // playback still counts as playing.
            return player.getPlayWhenReady();
        case Player.STATE_ENDED:
        case Player.STATE_IDLE:
            return false;
        default: 
            return false;
        }
    }

    public void pause() {
        // Stops progress ticks and any pending buffering notice; start schedules ticks again.
        handler.removeMessages(MSG_POSITION);
        handler.removeMessages(MSG_BUFFERING);
        this.updateWakeLock(false);
        player.setPlayWhenReady(false);
        state = State.PAUSED;
        for (MediaPlayerListener listener : listeners) {
            listener.onPause();
        }
    }

    /**
     * Expects setDataSource to have supplied mediaSource. preparing is set before ExoPlayer can
     * call back with READY.
     */
    public synchronized void prepare() {
        preparing = true;
        player.prepare(mediaSource);
        state = State.PREPARING;
        lastPosition = 0;
    }

    public void seekTo(int position) {
        // Runs before queuing; for an HTTP source this closes the loader, so the next open fetches
        // from the new offset.
        if (dataSource != null) {
            dataSource.seekTo(position);
        }
        if (pendingSeekRunnable != null) {
            // remove past seek message
            pendingRunnables.remove(pendingSeekRunnable);
        }
        SeekRunnable runnable = new SeekRunnable(position);
        // Before preparation only the latest seek is kept and runs when READY first arrives;
        // afterwards ExoPlayer seeks at once.
        if (state < State.PREPARED) {
            // state is not prepared, delay it
            pendingSeekRunnable = runnable;
            pendingRunnables.add(runnable);
        } else {
            // otherwise, seek it directly
            runnable.run();
        }
    }

    /**
     * Closes the current data source before switching URLs; the new source is only built here, and
     * prepare() must follow.
     */
    public synchronized void setDataSource(String url) {
        this.closeDataSource();
        this.mediaSource = createMediaSourceFactory(url).createMediaSource(Uri.parse(url), null, null);
        this.state = State.INITIALIZED;
    }

    public void start() {
        updateWakeLock(true);
        if (state == State.COMPLETED) {
            // Playing again after completion rewinds to the start; resetting lastPosition lets the
            // first tick report at once.
            player.seekTo(0);
            lastPosition = 0;
        }
        player.setPlayWhenReady(true);
        state = State.STARTED;
        // schedule progress updates
        handler.sendEmptyMessageDelayed(MSG_POSITION, 1000);
        for (MediaPlayerListener listener : listeners) {
            listener.onStart();
        }
    }

    public synchronized void stop() {
        // A null token removes every message and callback, clearing both progress ticks and
        // buffering notices.
        handler.removeCallbacksAndMessages(null);
        updateWakeLock(false);
        player.setPlayWhenReady(false);
        player.stop();
        this.closeDataSource();
        state = State.STOPPED;
        for (MediaPlayerListener listener : listeners) {
            listener.onStop();
        }
    }

    /**
     * Same teardown as stop but sends no onStop and returns to IDLE, ready for a new
     * setDataSource.
     */
    public synchronized void reset() {
        handler.removeCallbacksAndMessages(null);
        updateWakeLock(false);
        player.setPlayWhenReady(false);
        player.stop();
        closeDataSource();
        state = State.IDLE;
    }

    public synchronized void release() {
        handler.removeCallbacksAndMessages(null);
        updateWakeLock(false);
        player.setPlayWhenReady(false);
        // ExoPlayer releases its resources here; it cannot be used afterwards.
        player.release();
        closeDataSource();
        state = State.RELEASED;
    }

    private synchronized void closeDataSource() {
        if (dataSource == null) {
            return;
        }
        try {
            // A failure to close is only printed, so stop, reset, release and setDataSource go on
            // regardless.
            dataSource.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks isHeld in both directions, so repeated calls with the same flag do nothing.
     */
    private void updateWakeLock(boolean lock) {
        if (wakeLock == null) {
            return;
        }
        if (lock && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        else if (!lock && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void addListener(MediaPlayerListener listener) {
        listeners.add(listener);
    }

    private void runPendingRunnables() {
        for (Runnable runnable : pendingRunnables) {
            runnable.run();
        }
        // Clearing the set and both pointers leaves nothing queued, so a later seek or buffering
        // update does not try to remove an item that has already run.
        pendingRunnables.clear();
        pendingBufferingRunnable = null;
        pendingSeekRunnable = null;
    }

    /**
     * Delivers one buffering percent to the player listeners, either at once or when preparation
     * ends.
     */
    private class BufferingRunnable implements Runnable {
        
        int percent;

        BufferingRunnable(int percent) {
            this.percent = percent;
        }

        @Override
        public void run() {
            for (MediaPlayerListener listener : listeners) {
                listener.onBufferingUpdate(percent);
            }
        }

    }

    /**
     * Holds a seek target in milliseconds for ExoPlayer, used when preparation finishes or at once
     * if it already has.
     */
    private class SeekRunnable implements Runnable {
        
        int position;

        SeekRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            player.seekTo(position);
        }

    }

}
