package app.player3;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.ExoPlayerProcessStore;
import com.google.android.exoplayer2.analytics.PlayJankDetail;
import com.google.android.exoplayer2.analytics.XmPlaybackStats;
import com.google.android.exoplayer2.analytics.XmPlaybackStatsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSource;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSchemeDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.gson.Gson;
import com.ximalaya.ting.android.statistic.audio.lag.PlayLagModel;
import com.ximalaya.ting.android.xmlog.XmLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;

import app.http.ConcurrentHashSet;
import app.datasource.CdnDataSource;
import app.datasource.DataSourceInterceptor;
import app.datasource.SingleDataSourceFactory;
import app.monitor.LagMonitor;
import app.player.MediaFiles;
import app.player.NetworkDataSource;
import app.player.ProgressiveExtractors;
import app.player.lag.PlayLagStrategy;
import app.player.lag.UrlUtils;
import app.stats.StatsProvider;
import app.storage3.MmkvBase;
import app.storage3.MmkvUtil;
import app.util5.Logger2;

/************** exo 播放器实现类 ****************/
public class NewExoPlayer implements MediaPlayerApi {
    public static final String TAG = "l";

    private class EventListener implements Player.Listener {
        public int lastState = Player.STATE_IDLE;

        @Override
        public void onPlaybackStateChanged(int state) {
            // Repeated states are ignored, and so are events while idle (playbackState 0). The
            // error and released states still pass.
            if (lastState == state || playbackState < 1) {
                return;
            }
            lastState = state;
            switch (state) {
                case Player.STATE_BUFFERING:
                    if (buffering) {
                        break;
                    }
                    handler.removeMessages(MSG_BUFFER_CHECK);
                    // Buffering is debounced. onBufferingStart fires only if STATE_READY has not
                    // cancelled MSG_BUFFER_CHECK within bufferCheckDelayMs. With the default 200
                    // ms, a 150 ms stall produces no buffering events.
                    handler.sendEmptyMessageDelayed(MSG_BUFFER_CHECK, bufferCheckDelayMs);
                    break;
                case Player.STATE_ENDED:
                    onPlaybackComplete();
                    break;
                case Player.STATE_READY:
                    if (preparing) {
                        if (debug) {
                            Log.d(TAG, "onPrepared" + " duration="+ (mediaPlayerMode==1?mediaPlayer.getDuration() : exoPlayer.getDuration()));
                        }
                        preparing = false;
                        ready = true;
                        handler.removeMessages(MSG_BUFFER_CHECK);
                        if (buffering) {
                            buffering = false;
                            for (PlayerListener listener : listeners) {
                                listener.onBufferingStop();
                            }
                        }
                        for (PlayerListener listener : listeners) {
                            listener.onPrepared();
                        }
                        // A local source skips the buffered-position poll, so the duration is
                        // reported once as the buffered position.
                        if (live) {
                            for (PlayerListener listener : listeners) {
                                listener.onBufferedPositionChanged(getDuration());
                            }
                        }
                        // A seek made before READY was only recorded in seekTarget.
                        // MSG_PLAY_AT_ONCE applies it 100 ms later and then honours
                        // startRequested, so start is not called here while that seek is pending.
                        if (seeking) {
                            handler.removeMessages(MSG_PLAY_AT_ONCE);
                            handler.sendEmptyMessageDelayed(MSG_PLAY_AT_ONCE, 100);
                        } else if (startRequested) {
                            startRequested = false;
                            start();
                        }
                    } else {
                        handler.removeMessages(MSG_BUFFER_CHECK);
                        if (buffering) {
                            buffering = false;
                            for (PlayerListener listener : listeners) {
                                listener.onBufferingStop();
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void onPlayerError(PlaybackException e) {
            if (debug) {
                Log.d(TAG, "onPlayerError " + e);
            }
            handler.removeMessages(MSG_PROGRESS);
            Throwable throwable = e;
            // Listeners get the innermost useful cause. For a PlaybackException wrapping an
            // HttpDataSourceException wrapping an IOException, the IOException is reported.
            if (throwable.getCause() != null) {
                throwable = throwable.getCause();
                if (throwable instanceof HttpDataSource.HttpDataSourceException &&
                        throwable.getCause() != null) {
                    throwable = throwable.getCause();
                }
            }
            // 6 is the error state. All pending flags are cleared so a new data source or prepare
            // starts clean.
            playbackState = 6;
            preparing = false;
            ready = false;
            startRequested = false;
            buffering = false;
            seeking = false;
            setWakeLockHeld(false);
            for (PlayerListener listener : listeners) {
                listener.onError(throwable);
            }
        }

        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                if (debug) {
                    Log.d(TAG, "onSeekProcessed" + " currentPosition=" + (mediaPlayerMode == 1 ?
                                    mediaPlayer.getCurrentPosition() : exoPlayer.getCurrentPosition()));
                }
                seeking = false;
                // seekInternal stopped the progress tick in ExoPlayer mode; restart it only when
                // playing.
                if (playbackState == 2) {
                    handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                }
            }
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            for (PlayerListener listener : listeners) {
                listener.onVideoSizeChanged(videoSize.width, videoSize.height);
            }
        }

        /**
         * From here on, callbacks pass their arguments to the Player.Listener defaults unchanged or do nothing; only the
         * callbacks above change this player's state.
         */
        @Override
        public void onEvents(Player player, Player.Events events) {
            Player.Listener.super.onEvents(player, events);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Player.Listener.super.onTimelineChanged(timeline, reason);
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            Player.Listener.super.onMediaItemTransition(mediaItem, reason);
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            Player.Listener.super.onTracksChanged(tracks);
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            Player.Listener.super.onIsLoadingChanged(isLoading);
        }

        @Override
        public void onAvailableCommandsChanged(Player.Commands availableCommands) {
            Player.Listener.super.onAvailableCommandsChanged(availableCommands);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.Listener.super.onIsPlayingChanged(isPlaying);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerErrorChanged(PlaybackException error) {
            Player.Listener.super.onPlayerErrorChanged(error);
        }

        /**
         * MediaPlayer's info and prepared callbacks call this method directly with STATE_BUFFERING
         * or STATE_READY; it passes them to the Player.Listener default, not to onPlaybackStateChanged.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Player.Listener.super.onLoadingChanged(isLoading);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Player.Listener.super.onPositionDiscontinuity(reason);
        }

        @Override
        public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
        }

        @Override
        public void onRenderedFirstFrame() {
            Player.Listener.super.onRenderedFirstFrame();
        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {
            Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
        }

        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
            Player.Listener.super.onAudioAttributesChanged(audioAttributes);
        }

        @Override
        public void onVolumeChanged(float volume) {
            Player.Listener.super.onVolumeChanged(volume);
        }

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) {
            Player.Listener.super.onDeviceVolumeChanged(volume, muted);
        }

        @Override
        public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
            Player.Listener.super.onTrackSelectionParametersChanged(parameters);
        }

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
            Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
        }

        @Override
        public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
            Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
        }

        @Override
        public void onSeekBackIncrementChanged(long incrementMs) {
            Player.Listener.super.onSeekBackIncrementChanged(incrementMs);
        }

        @Override
        public void onSeekForwardIncrementChanged(long incrementMs) {
            Player.Listener.super.onSeekForwardIncrementChanged(incrementMs);
        }

        @Override
        public void onMaxSeekToPreviousPositionChanged(long positionMs) {
            Player.Listener.super.onMaxSeekToPreviousPositionChanged(positionMs);
        }

        @Override
        public void onMetadata(Metadata metadata) {
            Player.Listener.super.onMetadata(metadata);
        }

        @Override
        public void onCues(List list) {
            Player.Listener.super.onCues(list);
        }

        @Override
        public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
            Player.Listener.super.onDeviceInfoChanged(deviceInfo);
        }

        @Override
        public void onCues(CueGroup cueGroup) {
            Player.Listener.super.onCues(cueGroup);
        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
            Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            Player.Listener.super.onSurfaceSizeChanged(width, height);
        }
    }

    public final Context appContext;
    public final OkHttpClient httpClient;
    public final String userAgent;
    public final boolean debug;
    public final Handler handler;
    public final PowerManager.WakeLock wakeLock;
    public final ExoPlayer exoPlayer;
    public final boolean cacheEnabled;
    public final CacheKeyFactory cacheKeyFactory;
    public final SimpleCache cache;
    public final File cacheDir;
    public final int cacheMaxBytes;
    public final RetryPolicy retryPolicy;
    public final int bufferCheckDelayMs;
    public final DataSourceInterceptor cdnPolicy;

    public final MediaPlayer mediaPlayer;
    // 0: ExoPlayer, 1: MediaPlayer
    public int mediaPlayerMode = 0;

    public MediaSource mediaSource;

    public String dataSourceUrl;
    // 0 idle, 1 data source set, 2 playing, 3 paused, 4 stopped, 5 completed, 6 error, 7 released
    public int playbackState = 0;
    public boolean preparing, ready, startRequested, buffering, seeking, live;
    public int seekTarget;
    public DataSource currentDataSource = null;

    public int lastReportedPosition;
    public int lastBufferedPosition;

    public final Set<PlayerListener> listeners = new ConcurrentHashSet<>();

    //LagListener
    public XmPlaybackStatsListener lagListener;
    public int lagState = 0;

    private static final int MSG_BUFFER_CHECK = 3;
    private static final int MSG_PROGRESS = 1;

    private static final int MSG_BUFFERING = 2;
    private static final int MSG_PLAY_AT_ONCE = 8;

    public final LoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy() {
        @Override
        public long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
            // Returning C.TIME_UNSET tells ExoPlayer not to retry this load error and to surface
            // it as a playback error.
            if (retryPolicy.shouldRetry(loadErrorInfo.exception, loadErrorInfo.errorCount)) {
                return retryPolicy.getRetryDelayMs(loadErrorInfo.exception, loadErrorInfo.errorCount);
            }
            return C.TIME_UNSET;
        }

        @Override
        public int getMinimumLoadableRetryCount(int dataType) {
            // The number of retries ExoPlayer makes before a load error can fail playback.
            return retryPolicy.getMinRetryCount();
        }
    };

    public static class Builder {
        public Context context;
        public Looper looper;

        public StatsProvider statsProvider;
        public int bufferCheckDelayMs = 200;
        public File cacheDir;
        /**
         * 100 * 1024 * 1024 = 104,857,600 bytes, the least-recently-used eviction limit.
         */
        public int cacheMaxBytes = 100 * 1024 * 1024;
        public DataSourceInterceptor cdnPolicy;
        public OkHttpClient httpClient;
        public String tag;
        public RetryPolicy retryPolicy;
        public boolean debug;
        public boolean cacheEnabled = true;

        public Builder(Context context, Looper looper) {
            this.context = context;
            this.looper = looper;
        }

        public Builder setStatsProvider(StatsProvider statsProvider) {
            this.statsProvider = statsProvider;
            return this;
        }

        public Builder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnable) {
            this.cacheEnabled = cacheEnable;
            return this;
        }

        public Builder setCdnPolicy(DataSourceInterceptor cdnPolicy) {
            this.cdnPolicy = cdnPolicy;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setBufferCheckDelay(int bufferCheckDelayMs) {
            this.bufferCheckDelayMs = bufferCheckDelayMs;
            return this;
        }

        public Builder setHttpClient(final OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder setRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public NewExoPlayer build() {
            if (this.cacheDir == null) {
                this.cacheDir = new File(MediaFiles.getCacheRoot(this.context), "MediaPlayer");
            }
            if (TextUtils.isEmpty(this.tag)) {
                this.tag = NewExoPlayer.class.getSimpleName();
            }
            if (this.retryPolicy == null) {
                this.retryPolicy = new RetryPolicy();
            }

            // The tag is passed in the userAgent position, so it becomes the user agent given to
            // OkHttpDataSource. httpClient, cdnPolicy and statsProvider may still be null here.
            return new NewExoPlayer(this.context, this.looper, this.httpClient, this.tag, this.bufferCheckDelayMs, this.cacheEnabled,
                    this.cacheDir, this.cacheMaxBytes, this.retryPolicy, this.debug, this.cdnPolicy, this.statsProvider);
        }
    }

    public final void onPlaybackComplete() {
        if (debug) {
            Log.d(TAG, "doComplete");
        }

        // All pending messages are cleared, which stops the progress tick and the
        // buffered-position poll.
        handler.removeCallbacksAndMessages(null);
        setWakeLockHeld(false);
        if (mediaPlayerMode == 1) {
            mediaPlayer.pause();
        } else {
            // Pausing, not stopping, keeps the source loaded, so start() can replay it from 0.
            exoPlayer.setPlayWhenReady(false);
        }
        preparing = false;
        startRequested = false;
        seeking = false;
        seekTarget = 0;
        if (buffering) {
            buffering = false;
            for (PlayerListener listener :  listeners) {
                listener.onBufferingStop();
            }
        }
        // After this, getCurrentPosition reports the full duration.
        playbackState = 5;
        for (PlayerListener listener :  listeners) {
            listener.onComplete();
        }
    }

    public final void updateProgress() {
        int position = getCurrentPosition();
        // Throttled to whole-second moves. With the last report at 5000, 5900 is not reported but
        // 6000 is.
        if (Math.abs(position - lastReportedPosition) >= 1000) {
            for (PlayerListener listener:  listeners) {
                listener.onProgress(position, false);
            }
            lastReportedPosition = position;
        }
    }

    public final void setWakeLockHeld(boolean lock) {
        if (lock) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    public final DataSource createDataSource(final Uri uri) {
        String str = uri.getScheme();
        if (Util.isLocalFileUri(uri)) {
            // A local path under /android_asset/ is read as an asset; any other local path is read
            // as a file.
            return uri.getPath().startsWith("/android_asset/") ? new AssetDataSource(appContext) : new FileDataSource();
        } else if ("asset".equals(str)) {
            return new AssetDataSource(this.appContext);
        } else if ("content".equals(str)) {
            return new ContentDataSource(this.appContext);
        } else if ("rtmp".equals(str)) {
            return new RtmpDataSource();
        } else if ("data".equals(str)) {
            return new DataSchemeDataSource();
        } else if ("rawresource".equals(str)) {
            return new RawResourceDataSource(appContext);
        }

        final boolean isFlv = uri.getPath().toLowerCase().endsWith(".flv");
        final boolean isM3u8 = uri.getPath().toLowerCase().endsWith(".m3u8");
        final String hostName = uri.getHost();
        final DataSourceInterceptor cdnPolicy = this.cdnPolicy;
        final boolean isLive = cdnPolicy != null && cdnPolicy.isLive();
        final boolean isBlocked = cdnPolicy != null && cdnPolicy.isBlocked(hostName);
        // The CDN data source is used only for a live policy on a blocked host, and never for flv
        // or m3u8.
        final boolean isCdnEnabled = isLive && !isFlv && !isM3u8 && isBlocked;
        final BaseDataSource cdn = isCdnEnabled ? new CdnDataSource(cdnPolicy, 0L) : null; //cdn 接入
        final BaseDataSource source = cdn != null ? cdn : new NetworkDataSource(this.httpClient, this.userAgent);

        //不支持flv和m3u8缓存
        if (isFlv || isM3u8) {
            return source;
        }

        if (!this.cacheEnabled) {
            return source;
        }

        final FileDataSource cacheReadDataSource = new FileDataSource();
        // Cache writes are split into files of at most 5 * 1024 * 1024 = 5,242,880 bytes.
        final CacheDataSink cacheDataSink = new CacheDataSink(this.cache, 5 * 1024 * 1024);
        return new CacheDataSource(this.cache, source, cacheReadDataSource, cacheDataSink, 0, null, this.cacheKeyFactory);
    }

    public final MediaSource createMediaSource(String url) {
        final Uri uri = Uri.parse(url);
        this.currentDataSource = this.createDataSource(uri);
        // Every request from the media source goes through this one data source instance, which is
        // also kept in currentDataSource.
        final DataSource.Factory factory = new SingleDataSourceFactory(this.currentDataSource);

        int src = Util.inferContentType(stripQuery(url));
        MediaSource.Factory mediaSourceFactory;

        switch (src) {
            case C.TYPE_DASH:
                mediaSourceFactory = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(factory), factory).setLoadErrorHandlingPolicy(this.loadErrorPolicy);
                break;
            case C.TYPE_HLS:
                mediaSourceFactory = new HlsMediaSource.Factory(factory).setLoadErrorHandlingPolicy(this.loadErrorPolicy);
                break;
            // default sits before TYPE_SS, but a Java switch still matches TYPE_SS to its own
            // case. Any other type is played as a progressive stream.
            default:
                ProgressiveExtractors extractorsFactory = new ProgressiveExtractors();
                extractorsFactory.setFlags(1);
                mediaSourceFactory = new ProgressiveMediaSource.Factory(factory, extractorsFactory).setLoadErrorHandlingPolicy(this.loadErrorPolicy);
                break;
            case C.TYPE_SS:
                mediaSourceFactory = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(factory), factory).
                        setLoadErrorHandlingPolicy(this.loadErrorPolicy);
                break;
        }

        return mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));
    }

    public Player.Listener playerListener = new EventListener();

    public void setDataSourceInternal(final String url, final int mode) {
        this.mediaPlayerMode = mode;
        if (debug) {
            Log.d(TAG, "setDataSource " + url);
        }
        // Clears pending messages and, if a source was set, stops playback and notifies onReset
        // before the new URL is installed.
        resetPlayer();
        this.dataSourceUrl = url;
        this.live = MediaFiles.isLocal(url);
        this.mediaSource = createMediaSource(url);
        this.playbackState = 1;
        this.ready = false;
        if (mode == 1) {
            try {
                this.mediaPlayer.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
                this.mediaPlayerMode = 0;
            }
        }
        for (PlayerListener listener :  listeners) {
            listener.onDataSourceSet();
        }
    }

    public void resetPlayer() {
        if (debug) {
            Log.d(TAG, "reset");
        }
        handler.removeCallbacksAndMessages(null);
        // With nothing set or already idle, only the pending messages are cleared.
        if (mediaSource != null && playbackState != 0) {
            setWakeLockHeld(false);
            if (this.mediaPlayerMode == 1) {
                mediaPlayer.reset();
            } else {
                exoPlayer.setPlayWhenReady(false);
                // Clearing the items also resets the position, so the next prepare starts fresh.
                exoPlayer.stop();
                exoPlayer.clearMediaItems();
            }
            playbackState = 0;
            preparing = false;
            ready = false;
            startRequested = false;
            buffering = false;
            seeking = false;
            seekTarget = 0;
            lastReportedPosition = 0;
            for (PlayerListener listener :  listeners) {
                listener.onReset();
            }
        }
    }

    /**
     * Seeks less than 1000 ms from the current position are dropped unless force is set. Before
     * READY the target is only stored and reported, and it is applied once the player is ready.
     */
    public final void seekInternal(final int position, final boolean force) {
        if (debug) {
            Log.d(TAG, "seekTo=" + position + " getCurrentPosition()=" + getCurrentPosition());
        }

        if (force || Math.abs(position - getCurrentPosition()) >= 1000) {
            if (!ready) {
                handler.removeMessages(MSG_PROGRESS);
                seeking = true;
                seekTarget = position;
                for (PlayerListener listener :  listeners) {
                    listener.onProgress(position, true);
                }
                lastReportedPosition = position;
                return;
            }
            long duration = this.mediaPlayerMode == 1 ? this.mediaPlayer.getDuration() : this.exoPlayer.getDuration();
            // An unknown duration is negative, so the seek is dropped rather than sent to a source
            // of unknown length.
            if (duration < 0) {
                return;
            }
            if (this.mediaPlayerMode == 0) {
                handler.removeMessages(MSG_PROGRESS);
            }
            // Seeking to or past the end completes playback instead of seeking. For example,
            // seeking to 60000 on a 60000 ms track reports 60000 and then calls
            // onPlaybackComplete.
            if (position >= duration) {
                for (PlayerListener listener :  listeners) {
                    listener.onProgress(position, true);
                }
                onPlaybackComplete();
                return;
            }
            // Leaving state 5 here stops start() from treating the track as finished, which would
            // re-prepare and seek back to 0.
            if (playbackState == 5) {
                playbackState = 3;
            }
            if (mediaPlayerMode == 1) {
                mediaPlayer.seekTo(position);
            } else {
                // seeking is set only in ExoPlayer mode. onPositionDiscontinuity clears it when
                // the seek is processed.
                seeking = true;
                exoPlayer.seekTo(position);
            }
            seekTarget = position;
            if (lastReportedPosition != position) {
                for (PlayerListener listener :  listeners) {
                    listener.onProgress(position, true);
                }
                lastReportedPosition = position;
            }
        }
    }

    public int getCurrentPosition() {
        // Completed reports the full duration. During a seek it reports the target so progress
        // does not jump back. Otherwise the position is clamped at 0.
        return playbackState == 5 ?
                        getDuration() : seeking ? seekTarget :
                        (int) Math.max((mediaPlayerMode == 1) ?
                                        mediaPlayer.getCurrentPosition() : exoPlayer.getCurrentPosition(), 0L);
    }

    public NewExoPlayer(Context context, Looper looper, OkHttpClient httpClient, String userAgent, int bufferCheckDelayMs, boolean cacheEnabled, File cacheDir, int cacheMaxBytes, RetryPolicy retryPolicy, boolean debug, DataSourceInterceptor cdnPolicy, @Nullable StatsProvider statsProvider) {
        com.google.android.exoplayer2.util.Log.setLogLevel(com.google.android.exoplayer2.util.Log.LOG_LEVEL_ALL);
        this.httpClient = httpClient;
        this.appContext = context;
        this.userAgent = userAgent;
        this.bufferCheckDelayMs = bufferCheckDelayMs;
        this.cacheEnabled = cacheEnabled;
        this.cacheDir = cacheDir;
        this.cacheMaxBytes = cacheMaxBytes;
        this.retryPolicy = retryPolicy;
        this.debug = debug;
        this.cdnPolicy =  cdnPolicy;

        this.cacheKeyFactory = new CacheKeyFactory() {
            @Override
            public String buildCacheKey(DataSpec dataSpec) {
                // The query is stripped, so URLs that differ only in their query string share
                // cache entries. For m3u8 the current minute count (millis / 60000) is appended,
                // so the key changes every minute. Two reads 30 s apart may share a key; reads 61
                // s apart never do.
                String str = stripQuery(dataSpec.uri.toString());
                if (!TextUtils.isEmpty(str) && str.toLowerCase().endsWith("m3u8")) {
                    str += System.currentTimeMillis() / 60000;
                }
                return str;
            }
        };

        /********* cache init *********/
        final LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(this.cacheMaxBytes);
        final StandaloneDatabaseProvider databaseProvider = new StandaloneDatabaseProvider(this.appContext);
        this.cache = new SimpleCache(this.cacheDir, leastRecentlyUsedCacheEvictor, databaseProvider);
        /******* end cache init ********/

        DefaultRenderersFactory rendererFactory = new DefaultRenderersFactory(this.appContext);
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this.appContext, trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        this.exoPlayer = new ExoPlayer.Builder(this.appContext).setRenderersFactory(rendererFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).setLooper(looper).build();
        // ExoPlayer holds its own wake and network locks while playing, separate from wakeLock
        // below.
        this.exoPlayer.setWakeMode(C.WAKE_MODE_NETWORK);
        this.exoPlayer.addListener(this.playerListener);

        // Messages run on the same looper that ExoPlayer was built with, so its callbacks and
        // these messages share one thread and its state fields.
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_BUFFER_CHECK:
                        buffering = true;
                        for (PlayerListener listener :  listeners) {
                            listener.onBufferingStart();
                        }
                        break;
                    case MSG_BUFFERING:
                        if (live) {
                            break;
                        }
                        final int bufferingPosition = (int) exoPlayer.getBufferedPosition();
                        // Reports only when the whole-second value changes. 4999 to 5000 reports;
                        // 5000 to 5999 does not.
                        if (lastBufferedPosition / 1000 != bufferingPosition / 1000) {
                            lastBufferedPosition = bufferingPosition;
                            for (PlayerListener listener :  listeners) {
                                listener.onBufferedPositionChanged(bufferingPosition);
                            }
                        }
                        handler.sendEmptyMessageDelayed(MSG_BUFFERING, 1000);
                        break;
                    case MSG_PROGRESS:
                        // Removing first keeps a single 1 s progress chain even if several were
                        // queued. This tick reports every second, unlike updateProgress.
                        handler.removeMessages(MSG_PROGRESS);
                        final int progressPosition = getCurrentPosition();
                        for (PlayerListener listener :  listeners) {
                            listener.onProgress(progressPosition, false);
                        }
                        handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                        lastReportedPosition = progressPosition;
                        break;
                    case MSG_PLAY_AT_ONCE:
                        // Clear seeking before seekTo. While seeking is true, getCurrentPosition
                        // returns seekTarget, so the distance would be 0 and seekInternal would
                        // skip the seek. A target within 1000 ms of the real position is still
                        // skipped.
                        seeking = false;
                        seekTo(seekTarget);
                        if (startRequested) {
                            startRequested = false;
                            start();
                        }
                        break;
                }
            }
        };

        /******************* wake lock init *******************/
        this.wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).
                newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, NewExoPlayer.class.getName());
        // Not reference counted: a single release frees the lock however many times it was
        // acquired. The isHeld checks in setWakeLockHeld make repeated calls no-ops.
        this.wakeLock.setReferenceCounted(false);
        /*******************end  wake lock init *************/

        //mediaplayer init
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnInfoListener((mp, what, extra) -> onMediaPlayerInfo(mp, what, extra));
        this.mediaPlayer.setOnErrorListener((mp, what, extra) -> onMediaPlayerError(mp, what, extra));
        this.mediaPlayer.setOnPreparedListener(mp -> onMediaPlayerPrepared(mp));
        this.mediaPlayer.setOnCompletionListener(mp -> onMediaPlayerCompletion(mp));

        if (statsProvider != null) {
            initPlayLagListener(statsProvider, debug);
        }
    }

    private boolean onMediaPlayerInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            //mediaplayer buffering start
            this.playerListener.onPlayerStateChanged(false, Player.STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            //mediaplayer buffering end
            this.playerListener.onPlayerStateChanged(false, Player.STATE_READY);
        }
        return false;
    }

    private boolean onMediaPlayerError(MediaPlayer mp, int what, int extra) {
        // MediaPlayer errors are wrapped as a source IOException so listeners see one error path
        // for both players.
        this.playerListener.onPlayerError(ExoPlaybackException.createForSource(new IOException(), 2000));
        return false;
    }

    private void onMediaPlayerCompletion(MediaPlayer mp) {
        this.onPlaybackComplete();
    }

    private void onMediaPlayerPrepared(MediaPlayer mp) {
        // Returning false makes MediaPlayer call the completion listener next, so
        // onPlaybackComplete runs right after this error and moves playbackState from 6 to 5.
        this.handler.removeMessages(MSG_BUFFER_CHECK);
        if (buffering) {
            buffering = false;
            for (PlayerListener listener: listeners) {
                listener.onBufferingStop();
            }
        }
        this.playerListener.onPlayerStateChanged(false, Player.STATE_READY);
    }

    public static String stripQuery(String url) {
        // Only a '?' after the first character splits. "a?b" gives "a", while "?b" and "a" are
        // returned as they are.
        int index = url.indexOf("?");
        if (index > 0) {
            return url.substring(0, index);
        }
        return url;
    }

    public final void initPlayLagListener(StatsProvider statsProvider, boolean debug) {
        try {
            MmkvBase settings = MmkvUtil.getDefault();
            int minLagTime = settings.getInt("kid_key_exo_player_min_lag_time", 200);

            // The threshold is clamped to 200..2000 ms. A stored 50 becomes 200, and 5000 becomes
            // 2000.
            if (minLagTime < 200) {
                minLagTime = 200;
            } else if (minLagTime > 2000) {
                minLagTime = 2000;
            }

            Logger2.debug("zimotag", "XExoMediaPlayer initPlayLagListener: " + minLagTime);
            if (this.lagListener == null) {
                final int lag = minLagTime;
                this.lagListener = new XmPlaybackStatsListener(false, (lagEventTime, stats, lagList) -> reportPlayLag(debug, statsProvider, lag, lagEventTime, stats, lagList));
            }
            Logger2.info("laglistener", "addLagListener");

            // With lagState -1 the listener is attached only in debug builds.
            if (this.lagState != -1) {
                this.exoPlayer.addAnalyticsListener(this.lagListener);
            } else if (debug) {
                this.exoPlayer.addAnalyticsListener(this.lagListener);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    private void reportPlayLag(boolean debug, StatsProvider statsProvider, int lagThreshold, AnalyticsListener.EventTime lagEventTime, XmPlaybackStats stats, List lagList) {
        Logger2.debug("play_lag", "XExoMediaPlayer onPlaybackStatsReady: ");
        //lag监控出错了或者用户关闭了，则直接返回
        if (XmPlaybackStatsListener.hasError) {
            return;
        }

        if (!LagMonitor.getInstance().getEnabled()) {
            return;
        }

        if (stats == null) {
            return;
        }

        try {
            // Only sessions with at least 30 s of play (any length in debug) whose rebuffer time
            // does not exceed play time are reported.
            if ((debug || stats.getTotalPlayTimeMs() >= 30000) && stats.getPlayRebufferDurationsMs() != null && stats.getTotalRebufferTimeMs() <= stats.getTotalPlayTimeMs()) {
                // Mostly-stalled sessions are skipped. 20 s of rebuffering in 30 s of play gives
                // 0.67, so nothing is reported.
                if (((double) ((double) stats.getTotalRebufferTimeMs()) / ((double) stats.getTotalPlayTimeMs())) > 0.5) {
                    return;
                }

                PlayLagModel playLagModel = new PlayLagModel();
                //获取play url, track id, playtype等关键数据
                if (statsProvider != null) {
                    playLagModel.trackId = statsProvider.getTrackId();
                    playLagModel.playUrl = statsProvider.getPlayUrl();
                    playLagModel.playType = statsProvider.getPlayType();
                    playLagModel.sdkPcdnUrl = getPlayUrl();
                    playLagModel.sdkPcdn = UrlUtils.isLoopbackUrl(playLagModel.sdkPcdnUrl);
                }

                //使用最近一次的播放链接来代替，下面发送卡顿信息延迟同样的处理
                if (!TextUtils.isEmpty(this.lagListener.mLastPlayUrl)) {
                    playLagModel.playUrl = this.lagListener.mLastPlayUrl;
                }

                long position = lagEventTime.realtimeMs;
                List<PlayJankDetail> totalLagList = stats.getPlayJankDetailList();
                long totalLagDuration = 0L;
                List<PlayJankDetail> lagDetailList = new ArrayList<>();
                List<Long> lagTimeList = new ArrayList<>();
                long lagTime = 0L;
                for (PlayJankDetail lagInfo : totalLagList) {
                    // A stall counts as a lag only above the threshold and under 60 s. lagTime
                    // sums every stall from 1 ms to under 60 s. With threshold 200 and stalls
                    // [150, 800, 70000], only 800 is a lag and lagTime is 950.
                    if (lagInfo.jankDuration > lagThreshold && lagInfo.jankDuration < 60000) {
                        lagDetailList.add(lagInfo);
                        lagTimeList.add(lagInfo.jankDuration);
                        totalLagDuration += lagInfo.jankDuration;
                    }
                    if (lagInfo.jankDuration > 0 && lagInfo.jankDuration < 60000) {
                        lagTime += lagInfo.jankDuration;
                    }
                }

                playLagModel.lagThreshold = lagThreshold;
                playLagModel.lagCount = lagDetailList.size();
                if (playLagModel.lagCount > 0) {
                    playLagModel.jankTime = new long[playLagModel.lagCount];
                    playLagModel.jankPosition = new long[playLagModel.lagCount];
                    playLagModel.bufferTime = new long[playLagModel.lagCount];
                    playLagModel.downloadSpeed = new int[playLagModel.lagCount];

                    totalLagDuration = 0L;
                    for (int i = 0; i < lagDetailList.size(); i++) {
                        PlayJankDetail detail = lagDetailList.get(i);
                        playLagModel.jankTime[i] = detail.jankDuration;
                        // Positions are stored relative to the realtime of the event that produced
                        // these stats.
                        playLagModel.jankPosition[i] = detail.jankPosition - position;
                        playLagModel.bufferTime[i] = detail.bufferTime;
                        playLagModel.downloadSpeed[i] = detail.downloadSpeed;
                        totalLagDuration += playLagModel.jankTime[i];
                    }
                } else {
                    // With no lags, each array still holds one zero so the JSON always has the
                    // fields.
                    playLagModel.jankTime = new long[1];
                    playLagModel.jankTime[0] = 0;
                    playLagModel.jankPosition = new long[1];
                    playLagModel.jankPosition[0] = 0;
                    playLagModel.bufferTime = new long[1];
                    playLagModel.bufferTime[0] = 0;
                    playLagModel.downloadSpeed = new int[1];
                    playLagModel.downloadSpeed[0] = 0;
                }

                playLagModel.rebufPlanIndex = PlayLagStrategy.getInstance().getPlanIndex();

                playLagModel.totalJankDuration = totalLagDuration;
                playLagModel.startTime = stats.getCreateSessionClockTimeMs();

                if (playLagModel.playUrl != null) {
                    playLagModel.cdnIP = ExoPlayerProcessStore.getCdnIP(playLagModel.playUrl);
                    Logger2.info("play_lag","s3 Get playUrl CDN_IP = " + playLagModel.cdnIP);
                } else {
                    Logger2.info("play_lag", "s3 Get playUrl = NULL");
                }

                // onPlayLag is called only when at least one stall passed the threshold.
                if (statsProvider != null && !lagTimeList.isEmpty()) {
                    String lastUrl = null;
                    if (this.lagListener != null) {
                        lastUrl = this.lagListener.mLastPlayUrl;
                        Logger2.debug("play_lag", "XExoMediaPlayer onPlaybackStatsReady lastUrl: " + this.lagListener.mLastPlayUrl);
                    }
                    statsProvider.onPlayLag(lastUrl, lagTimeList, lagTimeList.size());
                }

                Logger2.info("play_lag", "onPlaybackStatsReady: " + lagTime + ", " + totalLagDuration);

                // Play time includes the stall time counted in lagTime above.
                playLagModel.playTime = stats.getTotalPlayTimeMs() + lagTime;
                playLagModel.bitrate = getBitrate();
                playLagModel.netSpeed = getNetSpeed();
                if (statsProvider != null) {
                    playLagModel.extra = statsProvider.getExtra();
                }

                Gson gs = new Gson();
                String json = gs.toJson(playLagModel);
                Logger2.log(json);
                XmLogger.log("apm", "playlag", json);
                Logger2.info("play_lag", json);

                Logger2.info("play_lag", "totalRebufferCount=" + stats.totalRebufferCount
                        + " maxRebufferTimeMs= " + stats.maxRebufferTimeMs
                        + " getTotalRebufferTimeMs=  " + stats.getTotalRebufferTimeMs()
                        + " getTotalPlayTimeMs=  " + stats.getTotalPlayTimeMs());

                for (long rebufferTime : stats.getPlayRebufferDurationsMs()) {
                    Log.i("play_lag", "rebufferTime " + rebufferTime);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBufferedPosition() {
        // MediaPlayer mode has no buffered position and always reports 0.
        return mediaPlayerMode == 1 ? 0 : (int) exoPlayer.getBufferedPosition();
    }

    public int getBitrate() {
        return 0;
    }

    @Override
    public int getDuration() {
        // An unknown duration is negative and is reported as 0.
        return mediaPlayerMode == 1 ? Math.max(mediaPlayer.getDuration(), 0) : (int) Math.max(exoPlayer.getDuration(), 0L);
    }

    public int getNetSpeed() {
        return 0;
    }

    public String getPlayUrl() {
        return dataSourceUrl;
    }

    @Override
    public float getSpeed() {
        return exoPlayer.getPlaybackParameters().speed;
    }

    @Override
    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean isBuffering() {
        return buffering;
    }

    @Override
    public void pause() {
        if (this.debug) {
            Log.d(TAG, "pause");
        }
        // Only a set-but-idle (1) or playing (2) player pauses. Progress is flushed first so
        // listeners get the last position.
        if (this.mediaSource != null && this.playbackState < 3) {
            updateProgress();
            startRequested = false;
            handler.removeMessages(MSG_PROGRESS);
            handler.removeMessages(MSG_BUFFER_CHECK);
            setWakeLockHeld(false);
            if (this.mediaPlayerMode == 1) {
                this.mediaPlayer.pause();
            } else {
                exoPlayer.setPlayWhenReady(false);
            }
            this.playbackState = 3;
            for (PlayerListener listener : listeners) {
                listener.onPause();
            }
        }
    }

    @Override
    public void prepare() {
        if (this.debug) {
            Log.d(TAG, "prepare");
        }
        if (this.mediaSource != null && !preparing) {
            preparing = true;
            if (mediaPlayerMode == 1) {
                try {
                    this.mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    this.mediaPlayerMode = 0;
                    // Same fallback as in setDataSourceInternal: a MediaPlayer prepare failure
                    // switches to ExoPlayer mode.
                    exoPlayer.prepare(this.mediaSource, false, false);
                }
            } else {
                // Both false flags keep the current position and state rather than resetting them.
                this.exoPlayer.prepare(this.mediaSource, false, false);
            }

            for (PlayerListener listener : listeners) {
                listener.onPreparing();
            }

            // MediaPlayer reports no buffering state while preparing, so buffering is signalled
            // after the delay until onPrepared clears it. In ExoPlayer mode, non-local sources
            // start the 1 s buffered-position poll instead.
            if (mediaPlayerMode == 1) {
                handler.removeMessages(MSG_BUFFER_CHECK);
                handler.sendEmptyMessageDelayed(MSG_BUFFER_CHECK, bufferCheckDelayMs);
            } else if (!live) {
                handler.sendEmptyMessageDelayed(MSG_BUFFERING, 1000);
            }

        }
    }

    @Override
    public void release() {
        if (debug) {
            Log.d(TAG, "release");
        }
        handler.removeCallbacksAndMessages(null);
        // The cache is released on every call, even when the player itself was already released.
        cache.release();
        if (mediaSource != null && playbackState != 7) {
            setWakeLockHeld(false);
            if (this.mediaPlayerMode == 1) {
                mediaPlayer.release();
            } else {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
            }

            playbackState = 7;
            preparing = false;
            startRequested = false;
            buffering = false;
            seeking = false;
            for (PlayerListener listener : listeners) {
                listener.onRelease();
            }
        }
    }

    @Override
    public void seekTo(int msec) {
        seekInternal(msec, false);
    }

    @Override
    public void setDataSource(String url) {
        setDataSourceInternal(url, 0);
    }

    @Override
    public void setSpeed(float speed) {
        // Pitch stays at 1. The ExoPlayer speed is always set, so getSpeed returns it in both
        // modes.
        exoPlayer.setPlaybackParameters(new PlaybackParameters(speed, 1));
        if (this.mediaPlayerMode == 1) {
            PlaybackParams sp = new PlaybackParams();
            sp.setSpeed(speed);
            mediaPlayer.setPlaybackParams(sp);
        }
    }

    @Override
    public void setVideoSurface(Surface s) {
        exoPlayer.setVideoSurface(s);
    }

    @Override
    public void setVolume(float volume) {
        exoPlayer.setVolume(volume);
        // Volume is applied to both players so it holds after a mode switch.
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void start() {
        if (this.debug) {
            Log.d(TAG, "start");
        }
        // startRequested blocks repeated calls while a start is already pending.
        if (this.mediaSource == null || playbackState == 2 || startRequested) {
            return;
        }
        this.setWakeLockHeld(true);
        // A finished track, either state 5 or a position at or past the duration, restarts from 0.
        // prepare() is a no-op if already preparing. The seek is forced so it is not dropped by
        // the 1000 ms rule.
        if (playbackState == 5 || (exoPlayer.getDuration() > 0 && exoPlayer.getCurrentPosition() >= exoPlayer.getDuration())) {
            prepare();
            seekInternal(0, true);
        }
        if (ready) {
            if (this.mediaPlayerMode == 1) {
                mediaPlayer.start();
            } else {
                exoPlayer.setPlayWhenReady(true);
            }
            playbackState = 2;
            handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
            startRequested = false;
            for (PlayerListener listener : listeners) {
                listener.onStart();
            }
            updateProgress();
        } else {
            // Not ready yet: remember the request. The first STATE_READY after prepare calls
            // start() again.
            this.startRequested = true;
            if (this.preparing) {
                for (PlayerListener listener : listeners) {
                    listener.onPreparing();
                }
            } else {
                prepare();
            }
        }
    }

    @Override
    public void stop() {
        if (debug) {
            Log.d(TAG, "stop");
        }
        handler.removeCallbacksAndMessages(null);
        // Stops from states 0 to 3 only; later states are already stopped or finished.
        if (this.mediaSource != null && playbackState < 4) {
            seekTarget = 0;
            setWakeLockHeld(false);
            playbackState = 4;
            preparing = false;
            startRequested = false;
            buffering = false;
            seeking = false;
            if (this.mediaPlayerMode == 1) {
                mediaPlayer.stop();
            } else {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.stop();
                exoPlayer.clearMediaItems();
            }
            for (PlayerListener listener : this.listeners) {
                listener.onStop();
            }
        }
    }
}
