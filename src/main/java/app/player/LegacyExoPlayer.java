package app.player;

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
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.AssetDataSource;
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

import app.player3.MediaPlayerApi;
import app.player3.PlayerListener;
import app.player3.RetryPolicy;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;

public class LegacyExoPlayer implements MediaPlayerApi {
    public static final String TAG = "j";
    public final Context context;
    public final OkHttpClient httpClient;
    public final File cacheDir;
    public final String userAgent;
    public final int cacheSizeBytes;
    public final int pollIntervalMs;
    public final boolean useCache;
    public final ExoPlayer exoPlayer;
    public final SimpleCache simpleCache;
    public final CacheKeyFactory cacheKeyFactory;
    public final Handler handler;
    public final android.os.PowerManager.WakeLock wakeLock;
    public final Set<PlayerListener> listeners = new ListenerSet<>();
    public final boolean debugLogging;
    public final RetryPolicy retryPolicy;
    public final MediaPlayer mediaPlayer;
    /**
     * dataSource before prepare
     */
    public String sourceUrl;
    /**
     * build by dataSource before prepare
     */
    public MediaSource mediaSource;
    /**
     * whether {@link #sourceUrl} is local
     */
    public boolean isLocalSource;
    /**
     * current playing status: 0 idle, 1 data source set, 2 playing, 3 paused,
     * 4 stopped, 5 completed, 6 error, 7 released.
     */
    public int state = 0;
    /**
     * 1 plays through {@link MediaPlayer}, otherwise through {@link ExoPlayer}.
     */
    public int engine = 0;

    /**
     * True from the first READY after prepare until reset or error. Seeks made before it are
     * deferred.
     */
    public boolean isReady;
    /**
     * Set by prepare(); cleared by READY, stop, reset, error, completion and release. Blocks
     * repeated prepares.
     */
    public boolean prepareRequested;
    /**
     * Last position sent to listeners; used for the one-second threshold.
     */
    public int lastReportedMs;
    /**
     * Last buffered position reported, compared in whole seconds.
     */
    public int bufferedMs;

    /**
     * True only after the delayed notice fired, so onBufferingEnd always pairs with an earlier
     * onBufferingStart.
     */
    public boolean buffering;
    /**
     * True while a seek waits for READY or runs in ExoPlayer; getCurrentPosition then returns
     * pendingSeekMs.
     */
    public boolean seeking;
    public int pendingSeekMs;
    /**
     * A start() waiting for READY or for the deferred seek.
     */
    public boolean playPending;

    public LegacyExoPlayer(Context context, Looper looper, OkHttpClient httpClient, String userAgent,
                          int pollIntervalMs, boolean useCache, File cacheDir, int cacheSizeBytes,
                          RetryPolicy retryPolicy, boolean debugLogging) {
        // The log level is global to ExoPlayer's logger and affects every player in the process.
        com.google.android.exoplayer2.util.Log.setLogLevel(com.google.android.exoplayer2.util.Log.LOG_LEVEL_ALL);
        this.httpClient = httpClient;
        this.context = context;
        this.userAgent = userAgent;
        this.pollIntervalMs = pollIntervalMs;
        this.useCache = useCache;
        this.cacheDir = cacheDir;
        this.cacheSizeBytes = cacheSizeBytes;
        this.retryPolicy = retryPolicy;
        this.debugLogging = debugLogging;
        this.cacheKeyFactory = dataSpec -> buildCacheKey(dataSpec);
        // Least recently used spans are evicted above cacheSizeBytes. The Builder default is 100 *
        // 1024 * 1024 = 104857600 bytes.
        LeastRecentlyUsedCacheEvictor cacheEvictor = new LeastRecentlyUsedCacheEvictor(cacheSizeBytes);
        StandaloneDatabaseProvider databaseProvider = new StandaloneDatabaseProvider(context);
        // Only one SimpleCache may be open on a directory at a time. release() frees it, so a
        // second player on the same cacheDir needs the first one released. The cache is built even
        // when useCache is false.
        this.simpleCache = new SimpleCache(cacheDir, cacheEvictor, databaseProvider);

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        AdaptiveTrackSelection.Factory trackFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackFactory);

        DefaultLoadControl loadControl = new DefaultLoadControl();

        this.exoPlayer = new ExoPlayer.Builder(context)
                .setRenderersFactory(renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setLooper(looper)
                .build();
        // With WAKE_MODE_NETWORK, ExoPlayer holds its own wake and Wi-Fi locks while playing,
        // separate from wakeLock below.
        exoPlayer.setWakeMode(C.WAKE_MODE_NETWORK);
        exoPlayer.addListener(playerListener);
        handler = new Handler(looper) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Message codes: 1 is the position tick every second, 2 the buffered-position
                // poll, 3 the delayed buffering notice, and 8 the deferred seek after READY.
                switch (msg.what) {
                    case 1:
                        // Drop any queued tick first, so only one tick chain runs even when
                        // start() and a finished seek have both posted one.
                        handler.removeMessages(1);
                        int currentPosition = getCurrentPosition();
                        for (PlayerListener listener : listeners) {
                            listener.onProgress(currentPosition, false);
                        }
                        handler.sendEmptyMessageDelayed(1, 1000);
                        lastReportedMs = currentPosition;
                        break;
                    case 2:
                        // Local sources stop polling here without rescheduling. Their buffered
                        // amount is reported once, as the full duration, on READY.
                        if (isLocalSource) {
                            return;
                        }
                        int bufferedPosition = (int) exoPlayer.getBufferedPosition();
                        // Compared in whole seconds. Going from 4200 to 4900 reports nothing and
                        // leaves bufferedMs at 4200; a later 5100 differs and is reported.
                        if (bufferedMs / 1000 != bufferedPosition / 1000) {
                            bufferedMs = bufferedPosition;
                            for (PlayerListener listener : listeners) {
                                listener.onBufferedPositionChanged(bufferedPosition);
                            }
                        }
                        handler.sendEmptyMessageDelayed(2, 1000);
                        break;
                    case 3:
                        // Message 3 is posted pollIntervalMs after buffering begins and removed
                        // when READY arrives. Stalls shorter than that never reach listeners as
                        // buffering.
                        buffering = true;
                        for (PlayerListener listener : listeners) {
                            listener.onBufferingStart();
                        }
                        break;
                    case 8:
                        // Clear seeking before seekTo. While it is set, getCurrentPosition returns
                        // pendingSeekMs, so the one-second filter in seekInternal would see a
                        // distance of 0 and drop this deferred seek. isReady is already true here,
                        // so the seek reaches the engine.
                        seeking = false;
                        seekTo(pendingSeekMs);
                        if (playPending) {
                            playPending = false;
                            start();
                        }
                        break;
                }
            }
        };
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, LegacyExoPlayer.class.getName());
        // Not reference counted, so the single release in setWakeLockHeld always frees the lock.
        wakeLock.setReferenceCounted(false);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnInfoListener((MediaPlayer.OnInfoListener) (mp, what, extra) -> onMediaPlayerInfo(mp, what, extra));
        mediaPlayer.setOnErrorListener((MediaPlayer.OnErrorListener) (mp, what, extra) -> onMediaPlayerError(mp, what, extra));
        mediaPlayer.setOnPreparedListener(mp -> onMediaPlayerPrepared(mp));
        mediaPlayer.setOnCompletionListener(mp -> onMediaPlayerCompletion(mp));
    }

    /**
     * Cache key is the url without its query; m3u8 playlists get a key that changes every minute.
     */
    public static String buildCacheKey(DataSpec dataSpec) {
        String cacheKey = stripQuery(dataSpec.uri.toString());
        if (!TextUtils.isEmpty(cacheKey)) {
            // Matched case-insensitively on the query-stripped string, so ".M3U8?x" counts too.
            if (cacheKey.toLowerCase().endsWith("m3u8")) {
                cacheKey += (System.currentTimeMillis() / 60000);
            }
        }
        return cacheKey;
    }

    /**
     * MediaPlayer info is mapped onto ExoPlayer states so that one handler serves both engines.
     */
    private boolean onMediaPlayerInfo(MediaPlayer player, int what, int extra) {
        if (what == 701) {
            //开始缓冲
            playerListener.onPlaybackStateChanged(Player.STATE_BUFFERING);
        } else if (what == 702) {
            //缓冲完成,需要播放
            playerListener.onPlaybackStateChanged(Player.STATE_READY);
        }
        return false;
    }

    /**
     * Returning false lets MediaPlayer go on to call the completion listener as well, which runs
     * completePlayback. The what and extra codes are not passed on; listeners always get a bare
     * IOException.
     */
    private boolean onMediaPlayerError(MediaPlayer player, int what, int extra) {
        ExoPlaybackException exception = ExoPlaybackException.createForSource(new IOException(), PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        playerListener.onPlayerError(exception);
        return false;
    }

    /**
     * Buffering ends first; READY then runs the prepared path in playerListener.
     */
    private void onMediaPlayerPrepared(MediaPlayer player) {
        handler.removeMessages(3);
        if (buffering) {
            buffering = false;
            for (PlayerListener listener : listeners) {
                listener.onBufferingStop();
            }
        }
        playerListener.onPlaybackStateChanged(Player.STATE_READY);
    }

    private void onMediaPlayerCompletion(MediaPlayer player) {
        completePlayback();
    }

    public final Player.Listener playerListener = new Player.Listener() {
        /**
         * Record last playback status.
         */
        public int lastPlaybackState = Player.STATE_IDLE;

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Repeats of the same state are dropped, and every event is ignored while idle (state
            // 0). Both engines feed this method; the MediaPlayer callbacks call it directly.
            if (lastPlaybackState != playbackState && state >= 1) {
                lastPlaybackState = playbackState;
                switch (playbackState) {
                    case Player.STATE_READY:
                        //ready 准备好播放。就绪的
                        if (prepareRequested) {
                            if (debugLogging) {
                                Log.d(TAG, "onPrepared duration=" + (engine == 1 ? mediaPlayer.getDuration() : exoPlayer.getDuration()));
                            }
                            prepareRequested = false;
                            isReady = true;
                            handler.removeMessages(3);

                            if (buffering) {
                                buffering = false;
                                for (PlayerListener listener : listeners) {
                                    listener.onBufferingStop();
                                }
                            }

                            for (PlayerListener listener : listeners) {
                                listener.onPrepared();
                            }
                            if (isLocalSource) {
                                for (PlayerListener listener : listeners) {
                                    // Local media is treated as fully buffered: the buffered
                                    // position equals the duration.
                                    listener.onBufferedPositionChanged(getDuration());
                                }
                            }

                            // ready to seekTo(seekPosition)
                            if (seeking) {
                                handler.removeMessages(8);
                                // The seek waits 100 ms behind message 8, which also carries out a
                                // pending start. playPending is therefore left for that handler.
                                handler.sendEmptyMessageDelayed(8, 100);
                            } else if (playPending) {
                                // or start, if playback was requested before being ready
                                playPending = false;
                                start();
                            }
                        } else {
                            handler.removeMessages(3);
                            if (buffering) {
                                buffering = false;
                                for (PlayerListener listener : listeners) {
                                    listener.onBufferingStop();
                                }
                            }
                        }
                        break;
                    case Player.STATE_ENDED:
                        //the end
                        completePlayback();
                        break;
                    case Player.STATE_BUFFERING:
                        //buffering caching
                        if (buffering) {
                            break;
                        }
                        handler.removeMessages(3);
                        handler.sendEmptyMessageDelayed(3, pollIntervalMs);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Throwable e = error;
            if (debugLogging) {
                Log.d(TAG, "onPlayerError " + error);
            }
            handler.removeMessages(1);
            // Listeners get the deepest cause. For PlaybackException → HttpDataSourceException →
            // SocketTimeoutException they get the SocketTimeoutException; with no cause they get
            // the PlaybackException itself.
            if (error.getCause() != null) {
                e = e.getCause();
                if (e instanceof HttpDataSource.HttpDataSourceException) {
                    if (e.getCause() != null) {
                        e = e.getCause();
                    }
                }
            }
            // Error state drops all pending work and the wake lock. prepareRequested is cleared,
            // so a later start() or prepare() prepares the same source again.
            state = 6;
            prepareRequested = false;
            isReady = false;
            playPending = false;
            buffering = false;
            seeking = false;
            setWakeLockHeld(false);
            for (PlayerListener listener : listeners) {
                listener.onError(e);
            }
        }

        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                if (debugLogging) {
                    Log.d(TAG, "onSeekProcessed currentPosition=" + (engine == 1 ? mediaPlayer.getCurrentPosition() : exoPlayer.getCurrentPosition()));
                }
                seeking = false;
                // Only ExoPlayer seeks stop the tick in seekInternal, so the tick is restarted
                // here, and only while playing.
                if (state == 2) {
                    // resume position updates after one second
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            for (PlayerListener listener : listeners) {
                listener.onVideoSizeChanged(videoSize.width, videoSize.height);
            }
        }

        @Override
        public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
        }

        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
            Player.Listener.super.onAudioAttributesChanged(audioAttributes);
        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {
            Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
        }

        @Override
        public void onAvailableCommandsChanged(Player.Commands availableCommands) {
            Player.Listener.super.onAvailableCommandsChanged(availableCommands);
        }

        @Override
        public void onCues(CueGroup cueGroup) {
            Player.Listener.super.onCues(cueGroup);
        }

        @Override
        public void onCues(List<Cue> cues) {
            Player.Listener.super.onCues(cues);
        }

        @Override
        public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
            Player.Listener.super.onDeviceInfoChanged(deviceInfo);
        }

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) {
            Player.Listener.super.onDeviceVolumeChanged(volume, muted);
        }

        @Override
        public void onEvents(Player player, Player.Events events) {
            Player.Listener.super.onEvents(player, events);
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            Player.Listener.super.onIsLoadingChanged(isLoading);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.Listener.super.onIsPlayingChanged(isPlaying);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Player.Listener.super.onLoadingChanged(isLoading);
        }

        @Override
        public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
            Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            Player.Listener.super.onMediaItemTransition(mediaItem, reason);
        }

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
            Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
        }

        @Override
        public void onMetadata(Metadata metadata) {
            Player.Listener.super.onMetadata(metadata);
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
        public void onPlayerErrorChanged(PlaybackException error) {
            Player.Listener.super.onPlayerErrorChanged(error);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
        }

        @Override
        public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
            Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Player.Listener.super.onPositionDiscontinuity(reason);
        }

        @Override
        public void onRenderedFirstFrame() {
            Player.Listener.super.onRenderedFirstFrame();
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Player.Listener.super.onRepeatModeChanged(repeatMode);
        }

        @Override
        public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
            Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
        }

        @Override
        public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
            Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
            Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            Player.Listener.super.onSurfaceSizeChanged(width, height);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Player.Listener.super.onTimelineChanged(timeline, reason);
        }

        @Override
        public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
            Player.Listener.super.onTrackSelectionParametersChanged(parameters);
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            Player.Listener.super.onTracksChanged(tracks);
        }

        @Override
        public void onVolumeChanged(float volume) {
            Player.Listener.super.onVolumeChanged(volume);
        }
    };

    public final LoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy() {
        @Override
        public long getRetryDelayMsFor(LoadErrorInfo loadErrorInfo) {
            if (retryPolicy.shouldRetry(loadErrorInfo.exception, loadErrorInfo.errorCount)) {
                return retryPolicy.getRetryDelayMs(loadErrorInfo.exception, loadErrorInfo.errorCount);
            }
            // C.TIME_UNSET tells ExoPlayer not to retry, so the load error becomes fatal and
            // reaches onPlayerError.
            return C.TIME_UNSET;
        }

        @Override
        public int getMinimumLoadableRetryCount(int dataType) {
            return retryPolicy.getMinRetryCount();
        }
    };

    /**
     * Drops query and fragment from a local file Uri, rebuilding it from its path.
     *
     * @param uri      Uri to resolve
     * @param location the original location, used when the Uri has no path
     */
    public static Uri resolveUri(Uri uri, String location) {
        if (!Util.isLocalFileUri(uri)) {
            // unmodified
            return uri;
        }

        if (TextUtils.isEmpty(uri.getQuery()) && TextUtils.isEmpty(uri.getFragment())) {
            return uri;
        }

        String path = uri.getPath();
        // When the Uri has no path, the location string without its query is used.
        if (TextUtils.isEmpty(path)) {
            path = stripQuery(location);
        }
        // A Uri parsed from "/android_asset/..." has no scheme, and Util.isLocalFileUri still
        // treats it as local. createDataSource then sends it to AssetDataSource by this path
        // prefix.
        if (path.startsWith("/android_asset/")) {
            return Uri.parse(path);
        } else {
            return Uri.fromFile(new File(path));
        }
    }

    public static String stripQuery(String url) {
        int index = url.indexOf("?");
        // A '?' at index 0 leaves the string whole, and a fragment is kept. "a.mp4?x=1" gives
        // "a.mp4".
        return (index > 0 ? url.substring(0, index) : url);
    }

    public final DataSource createDataSource(Uri uri) {
        String scheme = uri.getScheme();
        if (Util.isLocalFileUri(uri)) {
            String path = uri.getPath();
            if (path != null && path.startsWith("/android_asset/")) {
                return new AssetDataSource(context);
            }
            return new FileDataSource();
        } else if ("asset".equals(scheme)) {
            return new AssetDataSource(context);
        } else if ("content".equals(scheme)) {
            return new ContentDataSource(context);
        } else if ("rtmp".equals(scheme)) {
            return new RtmpDataSource();
        } else if (DataSchemeDataSource.SCHEME_DATA.equals(scheme)) {
            return new DataSchemeDataSource();
        } else if ("rawresource".equals(scheme)) {
            return new RawResourceDataSource(context);
        } else {
            // Any other scheme, http, https or unknown, goes to the network. The cache wraps it
            // only when useCache is set.
            if (!useCache) {
                return new NetworkDataSource(httpClient, userAgent);
            }
            DataSource upstreamDataSource = new NetworkDataSource(httpClient, userAgent);
            DataSource cacheReadDataSource = new FileDataSource();
            // Cache files are split at 5 * 1024 * 1024 = 5242880 bytes.
            CacheDataSink cacheWriteDataSink = new CacheDataSink(simpleCache, 5 * 1024 * 1024L);
            return new CacheDataSource(simpleCache, upstreamDataSource, cacheReadDataSource, cacheWriteDataSink,
                    0, null, cacheKeyFactory);
        }
    }

    public final MediaSource createMediaSource(String url) {
        Uri uri = Uri.parse(url);
        uri = resolveUri(uri, url);
        DataSource dataSource = createDataSource(uri);
        DataSource.Factory factory = new CachingSourceFactory(dataSource);

        // The type is inferred from the url without its query, so "a.m3u8?token=1" is still seen
        // as HLS. The default branch sits mid-switch but matches every other type, including plain
        // files.
        switch (Util.inferContentType(stripQuery(url))) {
            case C.TYPE_DASH:
                DefaultDashChunkSource.Factory dashChunkSourceFactory = new DefaultDashChunkSource
                        .Factory(factory);
                return new DashMediaSource.Factory(dashChunkSourceFactory, factory)
                        .setLoadErrorHandlingPolicy(loadErrorPolicy)
                        .createMediaSource(MediaItem.fromUri(uri));

            default:
                ProgressiveExtractors extractorsFactory = new ProgressiveExtractors();
                extractorsFactory.setFlags(1);
                return new ProgressiveMediaSource.Factory(factory, extractorsFactory)
                        .setLoadErrorHandlingPolicy(loadErrorPolicy)
                        .createMediaSource(MediaItem.fromUri(uri));

            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(factory)
                        .setLoadErrorHandlingPolicy(loadErrorPolicy)
                        .createMediaSource(MediaItem.fromUri(uri));

            case C.TYPE_SS:
                DefaultSsChunkSource.Factory mannifestFactory = new DefaultSsChunkSource.Factory(factory);
                return new SsMediaSource.Factory(mannifestFactory, factory)
                        .setLoadErrorHandlingPolicy(loadErrorPolicy)
                        .createMediaSource(MediaItem.fromUri(uri));
        }
    }

    @Override
    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    @Override
    public int getBufferedPosition() {
        // MediaPlayer gives no buffered position here, so it reports 0.
        return engine == 1 ? 0 : (int) exoPlayer.getBufferedPosition();
    }

    public int getCurrentPosition() {
        if (state == 5) {
            return getDuration();
        }
        if (seeking) {
            return pendingSeekMs;
        }
        // Clamped at 0. The cast to int wraps values above Integer.MAX_VALUE ms (about 24.8 days).
        return (int) Math.max(engine == 1 ? mediaPlayer.getCurrentPosition() : exoPlayer.getCurrentPosition(), 0);
    }

    @Override
    public int getDuration() {
        // ExoPlayer returns the negative C.TIME_UNSET for an unknown duration, which is clamped to
        // 0.
        return engine == 1 ? Math.max(mediaPlayer.getDuration(), 0) : (int) Math.max(exoPlayer.getDuration(), 0);
    }

    @Override
    public float getSpeed() {
        return exoPlayer.getPlaybackParameters().speed;
    }

    @Override
    public boolean isBuffering() {
        return buffering;
    }

    @Override
    public void release() {
        if (debugLogging) {
            Log.d(TAG, "release");
        }
        handler.removeCallbacksAndMessages(null);
        // The cache is released before the guard, so the directory is freed even when no source
        // was ever set.
        simpleCache.release();
        if (mediaSource == null || state == 7) {
            return;
        }
        setWakeLockHeld(false);
        if (engine == 1) {
            mediaPlayer.release();
        } else {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
        }
        state = 7;
        prepareRequested = false;
        playPending = false;
        buffering = false;
        seeking = false;
        for (PlayerListener listener : listeners) {
            listener.onRelease();
        }
    }

    /**
     * Playback speed. The MediaPlayer path needs android 6 or newer.
     */
    @Override
    public void setSpeed(float speed) {
        // Set on ExoPlayer in both engines, so getSpeed, which reads only ExoPlayer, also shows
        // the MediaPlayer speed.
        exoPlayer.setPlaybackParameters(new PlaybackParameters(speed, 1f));
        if (engine == 1) {
            PlaybackParams params = new PlaybackParams();
            params.setSpeed(speed);
            mediaPlayer.setPlaybackParams(params);
        }
    }


    /**
     * @param volume Volume level from 0.0 to 1.0.
     */
    @Override
    public void setVolume(float volume) {
        exoPlayer.setVolume(volume);
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setVideoSurface(Surface surface) {
        exoPlayer.setVideoSurface(surface);
    }

    @Override
    public void seekTo(int position) {
        seekInternal(position, false);
    }

    public final void seekInternal(int position, boolean forceSeek) {
        if (debugLogging) {
            Log.d(TAG, "seekTo=" + position + " getCurrentPosition()=" + getCurrentPosition());
        }
        // Seeks within one second of the reported position are dropped unless forced. At 5300,
        // seekTo(6000) is ignored and seekTo(6400) runs. start() forces its rewind to 0.
        if (!forceSeek && Math.abs(position - getCurrentPosition()) < 1000) {
            // ignore seeks within one second of the current position
            return;
        }
        // Before READY the target is stored and reported at once. The READY handler replays it
        // through message 8.
        if (!isReady) {
            // pending seeking until ready
            handler.removeMessages(1);
            seeking = true;
            pendingSeekMs = position;
            for (PlayerListener listener : listeners) {
                listener.onProgress(position, true);
            }
            lastReportedMs = position;
            return;
        }

        long duration = engine == 1 ? mediaPlayer.getDuration() : exoPlayer.getDuration();
        // An unknown duration (ExoPlayer returns the negative C.TIME_UNSET) drops the seek without
        // notice.
        if (duration < 0) {
            return;
        }
        if (engine == 0) {
            handler.removeMessages(1);
        }

        // A target at or past the end completes playback instead of seeking.
        if (position >= duration) {
            for (PlayerListener listener : listeners) {
                listener.onProgress(position, true);
            }
            completePlayback();
            return;
        }

        // A seek after completion leaves the player paused, not completed, so start() resumes from
        // the new spot instead of rewinding to 0.
        if (state == 5) {
            state = 3;
        }
        if (engine == 1) {
            mediaPlayer.seekTo(position);
        } else {
            // Only ExoPlayer seeks set seeking, because onPositionDiscontinuity clears it.
            // MediaPlayer seeks have nothing here that would clear it.
            seeking = true;
            exoPlayer.seekTo(position);
        }
        pendingSeekMs = position;
        if (lastReportedMs != position) {
            for (PlayerListener listener : listeners) {
                listener.onProgress(position, true);
            }
            lastReportedMs = position;
        }
    }

    @Override
    public void setDataSource(String url) {
        setDataSourceInternal(url, 0);
    }

    public void setDataSourceInternal(String url, int engine) {
        // reset() below picks which player to reset from this new value.
        this.engine = engine;
        if (debugLogging) {
            Log.d(TAG, "setDataSource " + url);
        }
        // reset() must run before the new fields are set, because it returns early based on the
        // previous mediaSource and state.
        reset();
        sourceUrl = url;
        isLocalSource = MediaFiles.isLocal(url);
        // The ExoPlayer source is built even for engine 1, because prepare() falls back to it.
        mediaSource = createMediaSource(url);
        state = 1;
        isReady = false;
        if (engine == 1) {
            try {
                // The query is stripped only for local paths; remote urls go to MediaPlayer
                // unchanged. A failure here silently switches to ExoPlayer.
                mediaPlayer.setDataSource(isLocalSource ? stripQuery(url) : url);
            } catch (IOException e) {
                this.engine = 0;
            }
        }
        for (PlayerListener listener : listeners) {
            listener.onDataSourceSet();
        }
    }

    @Override
    public void prepare() {
        if (debugLogging) {
            Log.d(TAG, "prepare");
        }
        // Repeated calls are ignored until READY, stop, reset, error, completion or release clears
        // prepareRequested.
        if (mediaSource == null || prepareRequested) {
            return;
        }
        prepareRequested = true;
        if (engine == 1) {
            try {
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                engine = 0;
                // resetPosition and resetState are both false.
                exoPlayer.prepare(mediaSource, false, false);
            }
        } else {
            exoPlayer.prepare(mediaSource, false, false);
        }
        for (PlayerListener listener : listeners) {
            listener.onPreparing();
        }

        // MediaPlayer reports no buffering during prepareAsync, so the buffering notice is armed
        // here and cancelled in onMediaPlayerPrepared.
        if (engine == 1) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, pollIntervalMs);
        } else {
            if (!isLocalSource) {
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        }
    }

    @Override
    public void start() {
        if (debugLogging) {
            Log.d(TAG, "start");
        }
        if (mediaSource == null || state == 2) {
            return;
        }
        // A start is already waiting for READY and runs then.
        if (playPending) {
            return;
        }
        // The wake lock is taken even when the start only becomes pending.
        setWakeLockHeld(true);
        // Replay from the end: a completed player (state 5), or ExoPlayer at or past a known
        // duration, is prepared again and forced back to 0. The end check reads ExoPlayer even
        // when engine is 1.
        if (state == 5 || exoPlayer.getDuration() > 0 && exoPlayer.getCurrentPosition() >= exoPlayer.getDuration()) {
            prepare();
            seekInternal(0, true);
        }
        if (isReady) {
            if (engine == 1) {
                mediaPlayer.start();
            } else {
                exoPlayer.setPlayWhenReady(true);
            }
            state = 2;
            handler.sendEmptyMessageDelayed(1, 1000);
            playPending = false;
            for (PlayerListener listener : listeners) {
                listener.onStart();
            }
            notifyPositionChanged();
        } else {
            // Not ready yet. The request runs from the READY handler, or after the deferred seek.
            playPending = true;
            if (prepareRequested) {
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
        if (debugLogging) {
            Log.d(TAG, "stop");
        }
        handler.removeCallbacksAndMessages(null);
        // Messages are cleared before the guard, so stop() also halts polling on a player that is
        // already stopped, completed, errored or released (state >= 4).
        if (mediaSource == null || state >= 4) {
            return;
        }
        pendingSeekMs = 0;
        setWakeLockHeld(false);
        state = 4;
        prepareRequested = false;
        playPending = false;
        buffering = false;
        seeking = false;
        if (engine == 1) {
            mediaPlayer.stop();
        } else {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.stop();
            exoPlayer.clearMediaItems();
        }
        for (PlayerListener listener : listeners) {
            listener.onStop();
        }
    }

    @Override
    public void pause() {
        if (debugLogging) {
            Log.d(TAG, "pause");
        }
        // Only states 0 to 2 can pause; a paused or later player returns.
        if (mediaSource == null || state >= 3) {
            return;
        }
        // Report the last position before the tick stops.
        notifyPositionChanged();
        playPending = false;
        handler.removeMessages(1);
        handler.removeMessages(3);
        setWakeLockHeld(false);
        if (engine == 1) {
            mediaPlayer.pause();
        } else {
            exoPlayer.setPlayWhenReady(false);
        }
        state = 3;
        for (PlayerListener listener : listeners) {
            listener.onPause();
        }
    }

    public final void completePlayback() {
        if (debugLogging) {
            Log.d(TAG, "doComplete");
        }
        // Clears every message, including the buffered-position poll and any deferred seek.
        handler.removeCallbacksAndMessages(null);
        setWakeLockHeld(false);
        if (engine == 1) {
            mediaPlayer.pause();
        } else {
            exoPlayer.setPlayWhenReady(false);
        }
        prepareRequested = false;
        playPending = false;
        seeking = false;
        pendingSeekMs = 0;
        if (buffering) {
            buffering = false;
            for (PlayerListener listener : listeners) {
                listener.onBufferingStop();
            }
        }
        // With state 5, getCurrentPosition reports the full duration.
        state = 5;
        for (PlayerListener listener : listeners) {
            listener.onComplete();
        }
    }

    public final void setWakeLockHeld(boolean keepHeld) {
        if (keepHeld && !wakeLock.isHeld()) {
            // The lock times out after 600000 ms (10 minutes). A held lock is not acquired again,
            // so the timeout counts from the first acquire.
            wakeLock.acquire(10 * 60 * 1000L);
        } else if (!keepHeld && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public final void notifyPositionChanged() {
        int currentPosition = getCurrentPosition();
        // Same one-second threshold as for seeks. From 3000, a position of 3900 is skipped and
        // 4000 is reported.
        if (Math.abs(currentPosition - lastReportedMs) < 1000) {
            return;
        }
        for (PlayerListener listener : listeners) {
            listener.onProgress(currentPosition, false);
        }
        lastReportedMs = currentPosition;
    }

    public void reset() {
        if (debugLogging) {
            Log.d(TAG, "reset");
        }
        handler.removeCallbacksAndMessages(null);
        if (mediaSource == null || state == 0) {
            return;
        }

        setWakeLockHeld(false);
        if (engine == 1) {
            mediaPlayer.reset();
        } else {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.stop();
            exoPlayer.clearMediaItems();
        }
        state = 0;
        prepareRequested = false;
        isReady = false;
        playPending = false;
        buffering = false;
        seeking = false;
        pendingSeekMs = 0;
        lastReportedMs = 0;
        for (PlayerListener listener : listeners) {
            listener.onReset();
        }
    }

    public static class Builder {
        public final Context context;
        public final Looper looper;
        public File cacheDir;
        public String tag;
        public RetryPolicy retryPolicy;
        public OkHttpClient httpClient;
        public int maxBufferMs = 200;
        public boolean useCache = true;
        public boolean debugLogging;
        public int cacheSizeBytes = 100 * 1024 * 1024;

        public Builder(Context context, Looper looper) {
            this.context = context;
            this.looper = looper;
        }

        public Builder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Builder setDebugLogging(boolean debugLogging) {
            this.debugLogging = debugLogging;
            return this;
        }

        public Builder setMaxBufferMs(int maxBufferMs) {
            this.maxBufferMs = maxBufferMs;
            return this;
        }

        public Builder setHttpClient(OkHttpClient httpClient) {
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

        public MediaPlayerApi build() {
            if (cacheDir == null) {
                cacheDir = new File(MediaFiles.getCacheRoot(context), "MediaPlayer");
            }
            if (TextUtils.isEmpty(tag)) {
                tag = LegacyExoPlayer.class.getSimpleName();
            }
            if (retryPolicy == null) {
                retryPolicy = new RetryPolicy();
            }
            // tag fills the userAgent parameter and maxBufferMs fills pollIntervalMs, following
            // the constructor's parameter order.
            return new LegacyExoPlayer(context, looper, httpClient, tag, maxBufferMs, useCache, cacheDir, cacheSizeBytes, retryPolicy, debugLogging);
        }
    }
}
