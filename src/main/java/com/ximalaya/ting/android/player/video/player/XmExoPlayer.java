/*
 * Wraps an ExoPlayer instance behind the MediaPlayer-style AbstractMediaPlayer API. setDataSource
 * builds a MediaSource at once: it picks a DataSource.Factory by URI scheme and content type,
 * wraps network reads in a disk cache when one is available, and chooses a DASH, SmoothStreaming,
 * HLS, progressive or FLV source. prepareAsync, start, pause, seekTo and the other control calls
 * repost themselves to a main-looper Handler when called from another thread. The inner
 * PlayerEventListener turns ExoPlayer state changes into onPrepared, onInfo, onCompletion and
 * onError notifications, using mPlayState to tell a first READY from later ones. Errors,
 * rebuffering stats and load timeouts are also logged and reported through the global video
 * callback.
 */
package com.ximalaya.ting.android.player.video.player;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.XmPlaybackStats;
import com.google.android.exoplayer2.analytics.XmPlaybackStatsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSource;
import com.google.android.exoplayer2.extractor.XmDefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.XmProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSchemeDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.XmOkHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.gson.Gson;
import com.ximalaya.ting.android.exoplayer.datasource.XmFileDataSource;
import com.ximalaya.ting.android.exoplayer.model.VideoErrorModel;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.player.video.VideoMediaCacheManager;
import com.ximalaya.ting.android.player.video.listener.PlayErrorCallback;
import com.ximalaya.ting.android.player.video.player.extractor.VideoFlvExtractor;
import com.ximalaya.ting.android.player.video.player.manager.VideoPlayErrorCollector;
import com.ximalaya.ting.android.player.video.player.manager.VideoPlayerReuseManager;
import com.ximalaya.ting.android.player.video.player.misc.ITrackInfo;
import com.ximalaya.ting.android.player.video.player.model.MediaInfo;
import com.ximalaya.ting.android.player.video.util.ResoultionUtil;
import com.ximalaya.ting.android.statistic.video.lag.PlayLagModel;

import app.datasource.SingleDataSourceFactory;
import extractors.ProgressiveExtractorFactory;
import app.player4.CustomLoadControl;
import app.util5.Logger2;
import app.player.lag.ExoCrashUtil;
import app.player.lag.StackTraceFormatter;
import app.stat.playlag.PlayLagStatistic;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class XmExoPlayer extends AbstractMediaPlayer
{
    private static final String TAG = "XmExoPlayer__";
    private static final String SCHEME_ASSET = "asset";
    private static final String SCHEME_CONTENT = "content";
    private static final String SCHEME_RTMP = "rtmp";
    private static final String SCHEME_RAW = "rawresource";
    /**
     * Wrapper lifecycle kept in mPlayState: PREPARE_NULL until prepareAsync sets PREPARING_STATE,
     * the first READY moves it to PREPARED_STATE, and ENDED moves it to ENDED_STATE. From
     * ENDED_STATE, start re-prepares instead of resuming.
     */
    private static final int PREPARE_NULL = 0;
    private static final int PREPARING_STATE = 1;
    private static final int PREPARED_STATE = 2;
    private static final int ENDED_STATE = 3;
    public static boolean sStatisticVideoPlayLag;
    /**
     * Player wrapper that every control call goes through. createPlayer fills it either from
     * VideoPlayerReuseManager or from a new live player.
     */
    private ISimpleExoPlayer mPlayer;
    private final Context mContext;
    private MediaSource mMediaSource;
    /**
     * Content id copied into error reports; it stays at -1 until setContentId is called.
     */
    private long mContentId = -1;
    private VideoDataSourceInterceptor mDataSourceInterceptor;
    /**
     * Handler bound to the main looper. Off-thread control calls are reposted through it, and
     * listener notifications are posted through it, so they run after the current ExoPlayer
     * callback returns.
     */
    private Handler mHandler;
    private PlayErrorCallback mPlayErrorCallback;
    /**
     * Inner Player pulled out of SimpleExoPlayer by reflection. getDuration, getCurrentPosition,
     * getBufferPercentage, getTotalBufferedDuration and getPlayState read from it, and the first
     * four do so when not on the main looper. It stays null if the reflection fails.
     */
    private Player mRealPlayer;

    /**
     * Creates the wrapper and attaches the event listener. The listener is attached at once on the
     * main thread, or posted there from any other thread, and the mIsInitPlayerListener flag keeps
     * it from being added twice.
     */
    public XmExoPlayer(Context context)
    {
        super();
        // The creating call stack is logged and uploaded, so that each player instance can be
        // traced back to the code that made it.
        String traceInfo = new StringBuilder().append(TAG).append(" new,").append(Log.getStackTraceString(new Throwable())).toString();
        Logger2.log(traceInfo);
        IVideoGlobalCallback globalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (globalCallback != null)
        {
            globalCallback.uploadInfo("XmExoPlayer", traceInfo + "");
        }
        mContext = context;
        // At construction isLive still has its default of false, so this call takes the
        // shared-player path of createPlayer and not createLivePlayer.
        mPlayer = createPlayer();
        mHandler = new Handler(Looper.getMainLooper());
        ExoCrashUtil.fixExoPlayLibInfoField();
        // The listener is registered on the main thread, which is the same looper the players in
        // this file are built with.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            if (!mIsInitPlayerListener)
            {
                initPlayerListener();
            }
        } else
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!mIsInitPlayerListener)
                    {
                        initPlayerListener();
                    }
                }
            });
        }
    }

    /**
     * Returns the factory that actually reads the bytes for the URI. Local files, assets, content
     * URIs, rtmp, data URIs and raw resources each get one fixed DataSource. Any other scheme is
     * treated as network: it goes through OkHttp or DefaultHttpDataSource, and then either through
     * a cache or through DefaultDataSourceFactory. The type argument is the inferred content type
     * and only affects whether the cache is used.
     */
    private DataSource.Factory buildDataSourceFactory(Uri uri, final @C.ContentType int type)
    {
        // A new bandwidth meter is built on every call, so each media source measures its speed
        // from scratch. Its samples arrive on the main looper.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(mContext).build();
        bandwidthMeter.addEventListener(new Handler(Looper.getMainLooper()), new BandwidthMeter.EventListener()
        {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate)
            {
                Logger2.info("XmExoPlayer__", "elapsedMs=" + elapsedMs + ",bytesTransferred=" + bytes + ",bitrateEstimate=" + bitrateEstimate);
                // netSpeed is in kilobytes per second: bits are divided by 8 and then by 1024. For
                // example, an estimate of 8,192,000 bits/s gives 1,024,000 bytes/s, which is 1000
                // KB/s. Samples of zero or less keep the last value.
                if (bitrateEstimate > 0)
                {
                    netSpeed = (1.0 * bitrateEstimate / 8) / 1024;
                }

            }
        });
        DataSource.Factory dataSourceFactory = null;
        String scheme = uri.getScheme();
        // A local file path under /android_asset/ is read with AssetDataSource. Any other local
        // file goes through XmFileDataSource.
        if (Util.isLocalFileUri(uri))
        {
            if (uri.getPath() != null && uri.getPath().startsWith("/android_asset/"))
            {
                return new SingleDataSourceFactory(new AssetDataSource(mContext));
            }
            return new SingleDataSourceFactory(new XmFileDataSource(mContext));
        } else if (SCHEME_ASSET.equals(scheme))
        {
            return new SingleDataSourceFactory(new AssetDataSource(mContext));
        } else if (SCHEME_CONTENT.equals(scheme))
        {
            return new SingleDataSourceFactory(new ContentDataSource(mContext));
        } else if (SCHEME_RTMP.equals(scheme))
        {
            return new SingleDataSourceFactory(new RtmpDataSource());
        } else if ("data".equals(scheme))
        {
            return new SingleDataSourceFactory(new DataSchemeDataSource());
        } else if (SCHEME_RAW.equals(scheme))
        {
            return new SingleDataSourceFactory(new RawResourceDataSource(mContext));
        } else
        {

            // Network path. OkHttp is used only when the global callback exists and opts in.
            // Either HTTP factory reports transfers to the bandwidth meter, which is what feeds
            // netSpeed.
            IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
            if (videoGlobalCallback != null && videoGlobalCallback.useOkHttpDataSource())
            {
                Call.Factory factory = videoGlobalCallback.getCallFactory();
                XmOkHttpDataSource.Factory okHttpDataSourceFactory = new XmOkHttpDataSource.Factory(factory);
                dataSourceFactory = okHttpDataSourceFactory.setTransferListener(bandwidthMeter);
            }
            // Falls back to DefaultHttpDataSource when there is no global callback, it declines
            // OkHttp, or that branch produced nothing.
            if (dataSourceFactory == null)
            {
                DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
                dataSourceFactory = httpDataSourceFactory.setTransferListener(bandwidthMeter);
            }
            Cache cache = VideoMediaCacheManager.getInstance(mContext).getCache();
            // The disk cache is used only when VideoMediaCacheManager provides one, the stream is
            // not live, and the content type is not 2. Otherwise the HTTP factory is wrapped
            // without caching.
            if (cache != null && !isLive && type != 2)
            {
                CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory();
                cacheDataSourceFactory.setUpstreamDataSourceFactory(dataSourceFactory);
                cacheDataSourceFactory.setCache(cache);
                FileDataSource.Factory factory = new FileDataSource.Factory();
                // Cache reads go through a FileDataSource whose listener only logs the URI when a
                // read starts at position 0, which marks a cache hit for the start of a file.
                cacheDataSourceFactory.setCacheReadDataSourceFactory(factory.setListener(new TransferListener()
                {
                    @Override
                    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork)
                    {

                    }

                    @Override
                    public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork)
                    {

                    }

                    @Override
                    public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred)
                    {
                        if (dataSpec.position == 0)
                        {
                            Logger2.info("video_cache_print", dataSpec.uri.toString());
                        }
                    }

                    @Override
                    public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork)
                    {

                    }
                }));
                // Network bytes are written back into the same cache. FLAG_IGNORE_CACHE_ON_ERROR
                // makes a failing cache get bypassed for the rest of the request instead of
                // failing playback.
                cacheDataSourceFactory.setCacheWriteDataSinkFactory(new CacheDataSink.Factory().setCache(cache));
                cacheDataSourceFactory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
                CacheDataSource.CacheKeyFactory cacheKeyFactory = new CacheDataSource.CacheKeyFactory()
                {
                    @Override
                    public String buildCacheKey(DataSpec dataSpec)
                    {
                        // The cache key is the DataSpec key when it is set, and otherwise the MD5
                        // of the URI path alone. Two URLs that differ only in host or query string
                        // therefore share one cache entry.
                        String key = dataSpec.key;
                        if (key == null)
                        {
                            key = key != null ? key : MD5.md5(dataSpec.uri.getPath());
                        }
                        return key;
                    }
                };
                cacheDataSourceFactory.setCacheKeyFactory(cacheKeyFactory);
                return cacheDataSourceFactory;
            } else
            {
                // Without a cache, DefaultDataSourceFactory wraps the HTTP factory and reports to
                // the same bandwidth meter.
                return new DefaultDataSourceFactory(mContext, bandwidthMeter, dataSourceFactory);
            }
        }
    }

    /**
     * Builds a new SimpleExoPlayer with its own load control, renderers and rebuffer statistics.
     * It is reached from createPlayer only when isLive is true, and the result is stored in
     * mPlayer as a VideoPlayerInner.
     */
    private ISimpleExoPlayer createLivePlayer()
    {
        // Buffer durations are passed in the order CustomLoadControl.Builder takes them.
        // configure(true, 1) is applied on top of them only for live playback.
        CustomLoadControl loadControl = new CustomLoadControl.Builder().setBufferDurations(10000, 960000, 2500, 5000).build();
        if (isLive)
        {
            loadControl.configure(true, 1);
        }

        IVideoGlobalCallback globalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (!isLive && globalCallback != null && globalCallback.useNewVideoLoadControl())
        {
            // videoCacheSecond is in seconds. It is turned into milliseconds here and into
            // microseconds by msToUs, so 30 s becomes 30000 ms and then 30,000,000 µs.
            long cacheTime = 1000L * globalCallback.videoCacheSecond();
            loadControl.setMaxBufferUs(C.msToUs(cacheTime));
            Logger2.log(TAG + " setMaxBufferMs " + cacheTime);
        }

        DefaultRenderersFactory rendererFactory = new DefaultRenderersFactory(mContext)
        {
            @Override
            public void buildVideoRenderers(Context context, @ExtensionRendererMode int extensionRendererMode, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs, ArrayList<Renderer> out)
            {
                super.buildVideoRenderers(context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, allowedVideoJoiningTimeMs, out);
            }
        };
        // The player runs on the main looper, which is why the control methods of this class
        // repost themselves to mHandler.
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(mContext, rendererFactory).setLooper(Looper.getMainLooper()).setLoadControl(loadControl).build();
        //播放卡顿统计
        player.addAnalyticsListener(new XmPlaybackStatsListener(false, new XmPlaybackStatsListener.Callback()
        {
            @Override
            public void onPlaybackStatsReady(AnalyticsListener.EventTime eventTime, XmPlaybackStats playbackStats, List<Long> mRebufferDurations)
            {
                // Rebuffer statistics are sent only when no error was flagged, the
                // sStatisticPlayError switch is on, not in debug mode, and stats were actually
                // produced.
                if (XmPlaybackStatsListener.hasError)
                {
                    return;
                }
                if (!(XMediaPlayerConstants.sStatisticPlayError && !XMediaPlayerConstants.isDebug))
                {
                    Logger2.info("play_video_lag", "not_statistic_video_lag");
                    return;
                }
                if (playbackStats == null)
                {
                    return;
                }
                try
                {
                    // Sessions are dropped when they played under 20 s, have no rebuffer list, or
                    // rebuffered longer than they played. They are also dropped when the rebuffer
                    // share is above half: for example, 12000 ms of rebuffering over 20000 ms of
                    // play is 0.6, so it is dropped.
                    if (!XMediaPlayerConstants.isDebug && (playbackStats.getTotalPlayTimeMs() < 20 * 1000))
                    {
                        //播放时长少于20秒的不统计
                        return;
                    }
                    if (!XMediaPlayerConstants.isDebug && playbackStats.getPlayRebufferDurationsMs() == null)
                    {
                        return;
                    }
                    if (!XMediaPlayerConstants.isDebug && (playbackStats.getTotalRebufferTimeMs() > playbackStats.getTotalPlayTimeMs()))
                    {
                        return;
                    }
                    if (!XMediaPlayerConstants.isDebug && (playbackStats.getTotalRebufferTimeMs() / (playbackStats.getTotalPlayTimeMs() * 1.0d)) > 0.5d)
                    {
                        return;
                    }

                    PlayLagModel mPlayLagModel = new PlayLagModel();
                    List<Long> rebufferTimeList = new ArrayList<>();
                    long allRebufferTime = 0;
                    // Only stalls longer than 500 ms count. For example, durations of 300, 800 and
                    // 1200 ms give lagCount 2 and allRebufferTime 2000. With 60000 ms of play,
                    // playTime then becomes 62000.
                    for (Long rebufferTime : playbackStats.getPlayRebufferDurationsMs())
                    {
                        //连续卡顿时间大于0.5秒的才计算
                        if (rebufferTime != null && rebufferTime > 500)
                        {
                            rebufferTimeList.add(rebufferTime);
                            allRebufferTime += rebufferTime;
                        }
                    }
                    mPlayLagModel.lagCount = rebufferTimeList.size();
                    mPlayLagModel.playUrl = mUrl;
                    mPlayLagModel.playType = isLive ? 1 : 0;
                    // With no qualifying stall, jankTime is a single 0 and never an empty array.
                    if (mPlayLagModel.lagCount > 0)
                    {
                        mPlayLagModel.jankTime = new long[mPlayLagModel.lagCount];
                        for (int i = 0; i < rebufferTimeList.size(); i++)
                        {
                            mPlayLagModel.jankTime[i] = rebufferTimeList.get(i);
                        }
                    } else
                    {
                        mPlayLagModel.jankTime = new long[1];
                        mPlayLagModel.jankTime[0] = 0;
                    }
                    //播放时长计入卡顿时长
                    mPlayLagModel.playTime = playbackStats.getTotalPlayTimeMs() + allRebufferTime;
                    // playType is 1 for live and 0 otherwise. androidPlayerType is fixed at 3 for
                    // this player, and the model is posted to PlayLagStatistic.
                    mPlayLagModel.androidPlayerType = 3;
                    Logger2.info("play_video_lag", new Gson().toJson(mPlayLagModel));
                    Logger2.info("play_video_lag", "totalRebufferCount=" + playbackStats.totalRebufferCount + "maxRebufferTimeMs= " + playbackStats.maxRebufferTimeMs + "getTotalRebufferTimeMs=  " + playbackStats.getTotalRebufferTimeMs() + "getTotalPlayTimeMs=  " + playbackStats.getTotalPlayTimeMs());
                    for (Long time : playbackStats.getPlayRebufferDurationsMs())
                    {
                        Log.i("play_video_lag", "rebufferTime " + time);
                    }
                    PlayLagStatistic.getInstance().postExoLagRecord(mPlayLagModel);
                } catch (Throwable e)
                {
                    e.printStackTrace();
                }

            }
        }));
        try
        {
            // Reflection reads SimpleExoPlayer's private "player" field into mRealPlayer and
            // clears "throwsWhenUsingWrongThread", so that calls made off the main looper do not
            // throw. If either field is missing, the exception is only printed and mRealPlayer may
            // stay null.
            Field field = SimpleExoPlayer.class.getDeclaredField("player");
            field.setAccessible(true);
            mRealPlayer = (Player) field.get(player);

            Field throwField = SimpleExoPlayer.class.getDeclaredField("throwsWhenUsingWrongThread");
            throwField.setAccessible(true);
            throwField.setBoolean(player, false);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Stores the live player in mPlayer as well as returning it, like the reuse path in
        // createPlayer.
        mPlayer = new VideoPlayerInner(player);
        return mPlayer;
    }

    /**
     * Display size derived from the last size change: the width is scaled by the pixel aspect
     * ratio and the height is kept raw.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Last download speed in KB/s, written by the bandwidth meter listener and set back to 0 for
     * each new media source.
     */
    private double netSpeed;

    /**
     * Picks the MediaSource for a URI. Paths ending in .flv, in any letter case, always use
     * VideoFlvExtractor, whatever type was inferred. Otherwise the type from Util.inferContentType
     * decides, and a type with no case throws IllegalStateException. overrideExtension is passed
     * straight to type inference; setDataSource passes null.
     */
    private MediaSource createMediaSource(Uri uri, String overrideExtension)
    {
        netSpeed = 0;
        // netSpeed starts again at 0, so a new source does not report the previous one's speed.
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        MediaItem mediaItem = MediaItem.fromUri(uri);
        DataSource.Factory dataSourceFactory = buildDataSourceFactory(uri, type);
        // .flv 使用 VideoFlvExtractor 解析
        if (uri.getPath() != null && uri.getPath().toLowerCase().endsWith(".flv"))
        {
            // mDataSourceInterceptor is handed to the FLV extractor, so setDataSourceInterceptor
            // must be called before setDataSource to take effect.
            return new XmProgressiveMediaSource.Factory(dataSourceFactory, new ProgressiveExtractorFactory(new VideoFlvExtractor(mDataSourceInterceptor))).createMediaSource(mediaItem);
        }
        switch (type)
        {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_HLS:
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
                // The custom retry policy is installed only when the global callback asks for
                // error handling. The same check applies to the Xm progressive path, while DASH,
                // SS and the plain progressive source keep their default policy.
                if (videoGlobalCallback != null && videoGlobalCallback.errorHandle())
                {
                    factory.setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
                }
                return factory.createMediaSource(mediaItem);
            case C.TYPE_OTHER:
                // The static sUseXmExtractorsFactory switch, which is true by default, chooses
                // between XmDefaultExtractorsFactory and ExoPlayer's default extractors for
                // progressive media.
                if (sUseXmExtractorsFactory)
                {
                    ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory, new XmDefaultExtractorsFactory());
                    IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
                    if (callback != null && callback.errorHandle())
                    {
                        mediaSourceFactory.setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
                    }
                    return mediaSourceFactory.createMediaSource(mediaItem);
                } else
                {
                    return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                }

            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Returns a live player when isLive is set; otherwise it takes one from
     * VideoPlayerReuseManager and pulls the inner Player out by reflection. Both paths assign
     * mPlayer themselves.
     */
    private ISimpleExoPlayer createPlayer()
    {
        Logger2.log(TAG + " createPlayer " + isLive);
        if (isLive)
        {
            return createLivePlayer();
        }
        mPlayer = VideoPlayerReuseManager.getNewPlayer(mContext);
        try
        {
            // This is the same reflection as in createLivePlayer: it fills mRealPlayer and turns
            // off the wrong-thread exception on the reused instance.
            SimpleExoPlayer realPlayer = (SimpleExoPlayer) mPlayer.getInnerPlayer();
            Field field = SimpleExoPlayer.class.getDeclaredField("player");
            field.setAccessible(true);
            mRealPlayer = (Player) field.get(realPlayer);
            Field throwField = SimpleExoPlayer.class.getDeclaredField("throwsWhenUsingWrongThread");
            throwField.setAccessible(true);
            throwField.setBoolean(realPlayer, false);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return mPlayer;
    }

    /**
     * URL of the current source as a string. It is written by setDataSource and used in logs, lag
     * reports and error counting.
     */
    protected String mUrl;
    /**
     * Surface kept so that prepareAsync can attach it to a newly created player. It is recorded
     * only when a player existed at the time of setSurface.
     */
    private Surface mSurface;
    /**
     * Read and written on the main thread by prepareAsync, start and the listener. See the state
     * constants above.
     */
    private int mPlayState = PREPARE_NULL;
    /**
     * 上次是否是暂停的
     */
    private boolean mLastIsPaused = false;
    /**
     * MediaPlayer播放器是否循环
     */
    private boolean mLooping = false;
    /**
     * Single listener instance, kept so release can detach exactly the one that was added.
     */
    private PlayerEventListener mEventListener;
    private boolean mIsInitPlayerListener = false;

    /**
     * Must run on the main looper. The constructor guards it with mIsInitPlayerListener so that
     * only one listener is added.
     */
    private void initPlayerListener()
    {
        mEventListener = new PlayerEventListener();
        mPlayer.addListener(mEventListener);
        mIsInitPlayerListener = true;
    }

    /**
     * Log tag made of the wrapper's toString and the hex hash of the inner SimpleExoPlayer, so
     * reused instances can be told apart in logs.
     */
    private String playerMsg()
    {
        if (mPlayer == null)
        {
            return "nullPlayer";
        }
        SimpleExoPlayer realPlayer = mPlayer.getInnerPlayer();
        return mPlayer + "-" + (realPlayer != null ? Integer.toHexString(realPlayer.hashCode()) : "-1");
    }

    /**
     * Appends the error details, the player state and position, and any HTTP response code,
     * headers or DataSpec found in the cause chain to builder. It fills the matching fields of
     * model, then logs model as JSON and uploads the text through the global callback.
     */
    private void uploadErrorInfo(StringBuilder builder, PlaybackException error, boolean fixed, @NonNull VideoErrorModel model)
    {
        Logger2.log(TAG + " videoError VideoViewUtil onError " + error + ", fixed=" + fixed);
        {
            builder.append("fixed: ").append(fixed).append("\n");
            if (error == null)
            {
                builder.append("error null");
            } else
            {
                // For an ExoPlaybackException, the renderer's name, its format support and the
                // error type are added to the text.
                builder.append("timestampMs: ").append(error.timestampMs);
                if (error instanceof ExoPlaybackException)
                {
                    ExoPlaybackException e = (ExoPlaybackException) error;
                    builder.append(", rendererFormatSupport: ").append(e.rendererFormatSupport).append(", rendererName: ").
                            append(e.rendererName).append(", type: ").append(e.type).append("\n");
                }
                Throwable cause = error.getCause();
                if (cause != null)
                {
                    // The direct cause is checked for an HTTP source failure first. The deeper
                    // search below can find one further down and overwrite these model fields.
                    if (cause instanceof HttpDataSource.HttpDataSourceException)
                    {
                        String dataSpec = String.valueOf(((HttpDataSource.HttpDataSourceException) cause).dataSpec);
                        builder.append(",HttpDataSourceException1=").append(dataSpec).append(",type=").append(((HttpDataSource.HttpDataSourceException) cause).type).append("\n");
                        model.sourceExceptionType = ((HttpDataSource.HttpDataSourceException) cause).type;
                        model.sourceExceptionDataSpec = dataSpec;
                    }
                    builder.append("cause, message: ").append(cause.getMessage()).append(", cause=").append(cause).append("\n");

                }
                builder.append(StackTraceFormatter.formatException(error));
            }
        }
        builder.append("\n");
        {
            // State is the raw ExoPlayer playback state from getPlayState, or -99 without an inner
            // player, and it is recorded with the position at the time of the error.
            int state = getPlayState();
            long curPos = getCurrentPosition();
            builder.append("state: ").append(state).append("\n");
            builder.append("curPos: ").append(curPos).append("\n");
            model.curPos = curPos;
            model.playState = state;
        }
        {
            // 分析下错误

            Throwable throwable = error;
            // Walks the cause chain from the error itself until it finds an
            // InvalidResponseCodeException. The response code, the message and every header are
            // flattened as key:v1,v2,; into the text.
            while (throwable != null && !(throwable instanceof HttpDataSource.InvalidResponseCodeException))
            {
                throwable = throwable.getCause();
            }
            if (throwable instanceof HttpDataSource.InvalidResponseCodeException)
            {
                HttpDataSource.InvalidResponseCodeException exception = (HttpDataSource.InvalidResponseCodeException) throwable;
                StringBuilder builder1 = new StringBuilder();
                Map<String, List<String>> map = exception.headerFields;
                if (map != null)
                {
                    for (Map.Entry<String, List<String>> entry : map.entrySet())
                    {
                        StringBuilder sb = new StringBuilder();
                        if (entry.getValue() != null)
                        {
                            for (String v : entry.getValue())
                            {
                                sb.append(v).append(",");
                            }
                        }
                        builder1.append(entry.getKey()).append(":").append(sb.toString()).append(";");
                    }
                }
                model.responseCode = exception.responseCode;
                model.responseMessage = exception.responseMessage;
                builder.append("error, code: ").append(exception.responseCode).append(", message: ").append(exception.responseMessage).append(", type: ").append(exception.type).append(", head: ").append(builder1.toString()).append(", msg: ").append(exception.toString()).append("\n");
            }
            {
                Throwable throwable1 = error;
                // This second walk looks for any HttpDataSourceException at any depth, and when it
                // finds one its type and DataSpec replace the values taken from the direct cause.
                while (throwable1 != null && !(throwable1 instanceof HttpDataSource.HttpDataSourceException))
                {
                    throwable1 = throwable1.getCause();
                }
                if (throwable1 instanceof HttpDataSource.HttpDataSourceException)
                {
                    String dataSpec = String.valueOf(((HttpDataSource.HttpDataSourceException) throwable1).dataSpec);
                    builder.append(",HttpDataSourceException2=").append(dataSpec).append(",type=").append(((HttpDataSource.HttpDataSourceException) throwable1).type).append("\n");
                    model.sourceExceptionType = ((HttpDataSource.HttpDataSourceException) throwable1).type;
                    model.sourceExceptionDataSpec = dataSpec;
                }
            }
        }
        // Both the structured JSON record and the plain-text dump go out only when a global
        // callback is registered; the dump is always written to the local log.
        IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (callback != null)
        {
            callback.log("apm", "videoExceptionRecord", model.toJson());
        }

        if (callback != null)
            callback.uploadInfo("exoVideoError", builder.toString());
        Logger2.log(TAG + " VideoPlayError onError\n" + builder.toString());
    }

    /**
     * 创建事件监听
     */
    public class PlayerEventListener implements Player.Listener
    {
        /**
         * 是否正在缓冲
         */
        private boolean mIsBuffering = false;

        /**
         * Private, so only this wrapper creates the listener, in initPlayerListener.
         */
        private PlayerEventListener()
        {
        }

        /***
         * player抛出的是其封装的错误
         * 这里剥离出最本质的错误原因
         *
         * @param error
         * @return
         */
        private Throwable getCause(Exception error)
        {
            // Follows getCause links at most 10 times and returns the deepest throwable reached. A
            // chain 12 levels deep stops after 10 hops, and a throwable with no cause is returned
            // as it is.
            Throwable throwable = error;
            int self = 0;
            while (throwable != null && throwable.getCause() != null && (++self) <= 10)
            {
                throwable = throwable.getCause();
            }
            return throwable;
        }

        /**
         * 解析url，取host和path
         *
         * @param url
         * @return
         */
        private String[] parseUrl(String url)
        {
            try
            {
                // Always returns two entries, host then path. A missing part becomes "none", and
                // both become "err" if parsing throws.
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                String path = uri.getPath();
                return new String[]{host == null ? "none" : host, path == null ? "none" : path};
            } catch (Exception e)
            {
                return new String[]{"err", "err"};
            }
        }

        /**
         * Maps ExoPlayer states onto MediaPlayer-style callbacks. Buffering start and end are
         * reported as info codes 701 and 702, which match MediaPlayer's buffering codes. ENDED
         * either completes or loops, and the first READY after prepareAsync reports prepared.
         */
        @Override
        public void onPlaybackStateChanged(int playbackState)
        {
            Logger2.log(TAG + " onPlayerStateChanged  , playbackState=" + playbackState + ",mIsBuffering=" + mIsBuffering);
            // A buffering end is reported only when buffering had started and the player reached
            // READY or ENDED. mIsBuffering is then cleared so 702 is sent once per stall.
            if (mIsBuffering && (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED))
            {
                if (mHandler != null)
                {
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            notifyOnInfo(702, mPlayer.getBufferedPercentage());
                        }
                    });
                }
                mIsBuffering = false;
            }
            switch (playbackState)
            {
                // 播放结束
                case Player.STATE_ENDED:
                    // ENDED is recorded first, so a start with looping off re-prepares the source
                    // instead of resuming.
                    mPlayState = ENDED_STATE;
                    // Looping is done here with seekTo(0) and play, not a player repeat mode.
                    // notifyOnLoopCompletion fires at once, notifyOnCompletion is skipped, and
                    // mPlayState returns to PREPARED_STATE, so the following READY does not fire
                    // onPrepared again and a later start resumes instead of re-preparing.
                    if (mLooping)
                    {
                        mPlayState = PREPARED_STATE;
                        if (mHandler != null)
                        {
                            notifyOnLoopCompletion();
                            // The seek to 0 and resume are posted, so they run after this state
                            // callback has returned instead of inside it.
                            mHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (mPlayer != null)
                                    {
                                        mPlayer.seekTo(0);
                                        mPlayer.setPlayWhenReady(true);
                                    }
                                }
                            });
                        }
                    } else
                    {
                        // Without looping, completion is posted and mPlayState stays ENDED_STATE
                        // until start or prepareAsync.
                        if (mHandler != null)
                        {
                            mHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    notifyOnCompletion();
                                }
                            });
                        }
                    }
                    break;
                case Player.STATE_READY:
                    // Only the READY that follows prepareAsync reports prepared. mPlayState
                    // changes at once, while the notification is posted, so a second READY before
                    // the post runs cannot report it twice.
                    if (mPlayState == PREPARING_STATE)
                    {
                        if (mHandler != null)
                        {
                            mHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    notifyOnPrepared();
                                }
                            });
                        }
                        mPlayState = PREPARED_STATE;
                    }
                    break;
                // 缓冲中，加载更多数据
                case Player.STATE_BUFFERING:
                    // The buffered percentage is read when the posted task runs, not when
                    // buffering began.
                    if (mHandler != null)
                    {
                        mHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                notifyOnInfo(701, mPlayer.getBufferedPercentage());
                            }
                        });
                    }
                    // Set on every BUFFERING state, including rebuffering after a seek, so each
                    // stall gets its own 702.
                    mIsBuffering = true;
                    break;
                default:
                    break;
            }
        }

        /**
         * The overrides from here on, except the ones that log or notify, only call the
         * Player.Listener defaults.
         */
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState)
        {
            Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, playbackState);
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading)
        {
            Player.Listener.super.onIsLoadingChanged(isLoading);
        }

        @Override
        public void onLoadingChanged(boolean isLoading)
        {
            Player.Listener.super.onLoadingChanged(isLoading);
        }

        @Override
        public void onAvailableCommandsChanged(Player.Commands availableCommands)
        {
            Player.Listener.super.onAvailableCommandsChanged(availableCommands);
        }

        /**
         * Only logged; playing state reaches callers through isPlaying and not through
         * notifications.
         */
        @Override
        public void onIsPlayingChanged(boolean isPlaying)
        {
            Logger2.log(TAG + " onIsPlayingChanged isPlaying=" + isPlaying + "," + playerMsg());
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height)
        {
        }

        /**
         * Unlike the other notifications, this one is sent directly from the ExoPlayer callback
         * without posting.
         */
        @Override
        public void onRenderedFirstFrame()
        {
            Logger2.log(TAG + " onRenderedFirstFrame " + mUrl);
            notifyOnInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }

        /**
         * Passes the width, the height, the rotation not yet applied and the pixel ratio to the
         * four-argument overload below.
         */
        @Override
        public void onVideoSizeChanged(VideoSize videoSize)
        {
            if (videoSize != null)
            {
                onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
            }
        }

        @Override
        public void onCues(CueGroup cueGroup)
        {
            Player.Listener.super.onCues(cueGroup);
        }

        @Override
        public void onCues(List cues)
        {
            Player.Listener.super.onCues(cues);
        }

        @Override
        public void onMetadata(Metadata metadata)
        {
            Player.Listener.super.onMetadata(metadata);
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason)
        {
            Player.Listener.super.onMediaItemTransition(mediaItem, reason);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason)
        {
            Player.Listener.super.onTimelineChanged(timeline, reason);
        }

        @Override
        public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata)
        {
            Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
        }

        @Override
        public void onTracksChanged(Tracks tracks)
        {
            Player.Listener.super.onTracksChanged(tracks);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
        {
            Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters)
        {
            Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
        }

        /**
         * Builds a VideoErrorModel from the direct cause, the deepest cause and the renderer or
         * codec details. It then gives the error a chance to be handled: the 403 path first, then
         * the global callback. An error nobody handles is reported through notifyOnError with
         * extra value 1. Finally the report is sent through uploadErrorInfo.
         */
        @Override
        public void onPlayerError(PlaybackException error)
        {
            // The deepest cause, at most 10 levels down, drives both the 403 check and the codec
            // details.
            Throwable current = getCause(error);
            VideoErrorModel model = new VideoErrorModel(mContext);
            model.contentId = mContentId;
            model.url = mUrl;
            String[] ss = parseUrl(model.url);
            model.host = ss[0];
            model.path = ss[1];
            if (error != null && error.getCause() != null)
            {
                Throwable t = error.getCause();
                model.causeName = t.getClass().getName();
                model.message = t.getMessage();
                model.trace = StackTraceFormatter.formatStackTrace(t.getStackTrace());
            }
            if (current != null)
            {
                model.rootCauseName = current.getClass().getName();
                model.rootMessage = current.getMessage();
                model.rootTrace = StackTraceFormatter.formatStackTrace(current.getStackTrace());
            }
            if (error != null)
            {
                model.timestampMs = error.timestampMs;
                if (error instanceof ExoPlaybackException)
                {
                    ExoPlaybackException epe = (ExoPlaybackException) error;
                    model.failType = epe.type;
                    model.rendererFormat = String.valueOf(epe.rendererFormat);
                    model.rendererFormatSupport = epe.rendererFormatSupport;
                    model.rendererName = epe.rendererName;
                }
            }
            // For a MediaCodec failure the error code, the diagnostic string and
            // "recoverable-transient" flags such as "false-true" are recorded.
            if (current instanceof MediaCodec.CodecException)
            {
                MediaCodec.CodecException codecException = (MediaCodec.CodecException) current;
                int code = codecException.getErrorCode();
                String diagnosticInfo = codecException.getDiagnosticInfo();
                String actionCode = codecException.isRecoverable() + "-" + codecException.isTransient();
                model.diagnosticInfo = diagnosticInfo;
                model.actionCode = actionCode;
                model.codecErrCode = code;
            }
            // The collector's count for this URL decides failAgain: a count of 2 or more means the
            // URL already failed before, so the 403 path is skipped.
            int failCount = VideoPlayErrorCollector.getInstance().failCountWithSameUrl(mUrl);
            boolean failAgain = failCount > 1;
            StringBuilder builder = new StringBuilder(String.valueOf(mContentId));
            builder.append("-").append(mUrl).append("\n").append("failedCount: ").append(failCount).append(", failedAgain: ").append(failAgain).append("\n");
            //这里返回false，表示不拦截错误，后面走原来的流程，成功处理返回true，表示拦截掉了错误
            boolean handled = false;
            IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
            if (callback != null)
            {
                callback.onVideoErrorCallback(error, current, mUrl);
            }
            // The 403 path runs only on a first failure, with a PlayErrorCallback set, a global
            // callback present whose "exo_video_403_error_fix" config is on by default, and a root
            // cause that is an HTTP 403. If onPlayError403 returns false the error is passed on.
            if (!failAgain && mPlayErrorCallback != null && callback != null && (callback.getBoolConfig("exo_video_403_error_fix", true)) && (current instanceof HttpDataSource.InvalidResponseCodeException) && ((HttpDataSource.InvalidResponseCodeException) current).responseCode == 403)
            {
                handled = mPlayErrorCallback.onPlayError403();
                if (!handled)
                {
                    notifyOnError(error.errorCode, 1);
                }
            } else
            {
                if (callback != null)
                {
                    // Otherwise the global callback decides, given failAgain, whether the user had
                    // paused, and the player. Without a global callback the error always goes to
                    // notifyOnError.
                    handled = callback.handle_player_error(error, failAgain, mLastIsPaused, mPlayer);
                    if (!handled)
                    {
                        //如果最后自己也没处理，就只能抛出去了。
                        notifyOnError(error.errorCode, 1);
                    }
                } else
                {
                    notifyOnError(error.errorCode, 1);
                }
            }
            // The handled result is stored as fixed, so the report shows whether the error was
            // recovered without notifying the caller.
            model.failCount = failCount;
            model.fixed = handled;
            uploadErrorInfo(builder, error, handled, model);
        }

        /**
         * Works out the display width from the pixel ratio, then posts the raw size with a 1:1
         * sample aspect to listeners, followed by info code 10001 carrying the rotation when it is
         * above 0.
         */
        public void onVideoSizeChanged(int width, final int height, final int unappliedRotationDegrees, float mPixelWidthHeightRatio)
        {
            // The aspect ratio is 1.0 when either side is 0, to avoid dividing by zero. For
            // example, 720x480 with a pixel ratio of 1.2 gives 720×1.2/480 = 1.8.
            float mVideoAspectRatio = (height == 0 || width == 0) ? 1.0f : (width * mPixelWidthHeightRatio) / height;
            Logger2.log(TAG + " onVideoSizeChanged width=" + width + ",height=" + height + ",videoAspectRatio=" + mVideoAspectRatio);
            // With the numbers above, mVideoWidth is 1.8×480 = 864 and mVideoHeight is 480. A
            // height of 0 keeps the raw width.
            mVideoWidth = height == 0 ? width : (int) (mVideoAspectRatio * height);
            mVideoHeight = height;
            if (mHandler != null)
            {
                final int finalWidth = width;
                final int finalHeight = height;
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Listeners get the coded width and height, not the corrected mVideoWidth,
                        // which only getVideoWidth returns.
                        notifyOnVideoSizeChanged(finalWidth, finalHeight, 1, 1);
                        if (unappliedRotationDegrees > 0)
                        {
                            notifyOnInfo(10001, unappliedRotationDegrees);
                        }
                    }
                });
            }
        }

        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes)
        {
            Player.Listener.super.onAudioAttributesChanged(audioAttributes);
        }

        @Override
        public void onVolumeChanged(float volume)
        {
            Player.Listener.super.onVolumeChanged(volume);
        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled)
        {
            Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
        }

        @Override
        public void onDeviceInfoChanged(DeviceInfo deviceInfo)
        {
            Player.Listener.super.onDeviceInfoChanged(deviceInfo);
        }

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted)
        {
            Player.Listener.super.onDeviceVolumeChanged(volume, muted);
        }

        @Override
        public void onEvents(Player player, Player.Events events)
        {
            Player.Listener.super.onEvents(player, events);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode)
        {
            Player.Listener.super.onRepeatModeChanged(repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled)
        {
            Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
        }

        @Override
        public void onPlayerErrorChanged(PlaybackException error)
        {
            Player.Listener.super.onPlayerErrorChanged(error);
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason)
        {
            Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId)
        {
            Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
        }

        @Override
        public void onSeekBackIncrementChanged(long seekBackIncrementMs)
        {
            Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
        }

        @Override
        public void onSeekForwardIncrementChanged(long seekForwardIncrementMs)
        {
            Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
        }

        @Override
        public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs)
        {
            Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
        }

        @Override
        public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters)
        {
            Player.Listener.super.onTrackSelectionParametersChanged(parameters);
        }

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata)
        {
            Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
        }

        @Override
        public void onPositionDiscontinuity(int reason)
        {
            Player.Listener.super.onPositionDiscontinuity(reason);
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason)
        {
            Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
        }

        @Override
        public void onSeekProcessed()
        {
            Player.Listener.super.onSeekProcessed();
        }
    }

    /******************** 处理MediaPlayer播放事件 ***********************************/

    private long startPosition;

    @Override
    public String getDataSource()
    {
        return mUrl;
    }

    /**
     * Attaches the stored surface, sets the source with startPosition, prepares it paused and
     * enters PREPARING_STATE. It does nothing until setDataSource has built mMediaSource.
     * onPrepared arrives later from the READY state, and playback starts only with start.
     */
    @Override
    public void prepareAsync() throws IllegalStateException
    {
        Logger2.log(TAG + " prepareAsync-1" + playerMsg() + "," + Log.getStackTraceString(new Throwable()));
        // Runs only on the main looper; from any other thread the whole call is reposted and this
        // invocation returns at once.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    prepareAsync();
                }
            });
            return;
        }
        Logger2.log(TAG + " prepareAsync" + playerMsg());
        if (mMediaSource == null)
        {
            return;
        }

        // A player is created only when none exists; isLive at this moment decides between a live
        // player and a reused one.
        if (mPlayer == null)
        {
            mPlayer = createPlayer();
        }
        if (mSurface != null)
        {
            mPlayer.setVideoSurface(mSurface);
        }
        mLastIsPaused = false;
        // startPosition is read here, so setVideoStartPosition must be called after setDataSource,
        // which resets it to 0, and before this call.
        mPlayer.setMediaSource(mMediaSource, startPosition);
        mPlayer.prepare();
        // Preparation never starts playback by itself, even after a restart from the ENDED state.
        mPlayer.setPlayWhenReady(false);
        mPlayState = PREPARING_STATE;
    }

    /**
     * No-op, like setScreenOnWhilePlaying, setLogEnabled, setKeepInBackground, setWakeMode and
     * setDataSource(FileDescriptor).
     */
    @Override
    public void setAudioStreamType(int type)
    {

    }

    /**
     * Resumes playback, or re-prepares the source after it ended. It is reposted to the main
     * looper from other threads and ignored without a player.
     */
    @Override
    public void start() throws IllegalStateException
    {
        Logger2.log(TAG + " start-1" + playerMsg() + "," + Log.getStackTraceString(new Throwable()));
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    start();
                }
            });
            return;
        }
        Logger2.log(TAG + " start" + playerMsg());
        if (mPlayer == null)
        {
            return;
        }
        // After completion, start runs prepareAsync again when a URL is set. The caller then gets
        // onPrepared again and must call start once more to play.
        if (mPlayState == ENDED_STATE)
        {
            if (!TextUtils.isEmpty(mUrl))
            {
                try
                {
                    prepareAsync();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } else
        {
            // Clearing mLastIsPaused here is what the error handler later sees as "not paused by
            // the user".
            mLastIsPaused = false;
            mPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Stops the player on the main looper. Unlike reset, it passes no reset flag, and mPlayState
     * is left unchanged.
     */
    @Override
    public void stop() throws IllegalStateException
    {
        Logger2.log(TAG + " stop" + playerMsg() + "," + Log.getStackTraceString(new Throwable()));
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    stop();
                }
            });
            return;
        }
        Logger2.log(TAG + " stop-1" + playerMsg());
        if (mPlayer == null)
        {
            return;
        }
        mLastIsPaused = false;
        mPlayer.stop();
    }

    /**
     * pause is the only call that sets mLastIsPaused, which the error handler receives so it knows
     * the user paused.
     */
    @Override
    public void pause() throws IllegalStateException
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    pause();
                }
            });
            return;
        }
        Logger2.log(TAG + " pause" + playerMsg());
        if (mPlayer == null)
        {
            return;
        }
        mLastIsPaused = true;
        mPlayer.setPlayWhenReady(false);
    }

    /**
     * Detaches the listener before releasing, so later events from the player no longer reach this
     * wrapper. Like the other controls, it is reposted when called off the main looper.
     */
    @Override
    public void release()
    {
        Logger2.log(TAG + " release " + playerMsg() + "," + Log.getStackTraceString(new Throwable()));
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    release();
                }
            });
            return;
        }
        Logger2.log(TAG + " release-1 " + playerMsg());
        if (mPlayer == null)
        {
            return;
        }
        mLastIsPaused = false;
        mPlayer.removeListener(mEventListener);
        mPlayer.release();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn)
    {

    }

    @Override
    public int getVideoWidth()
    {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight()
    {
        return mVideoHeight;
    }

    /**
     * Returns ExoPlayer's own state constants from the inner player, not mPlayState, or -99 when
     * reflection gave no player.
     */
    public int getPlayState()
    {
        if (mRealPlayer != null)
        {
            return mRealPlayer.getPlaybackState();
        }
        return -99;
    }

    /**
     * Returns false from any thread other than the main one instead of touching the player.
     */
    @Override
    public boolean isPlaying()
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            return false;
        }
        return mPlayer.isPlaying();
    }

    private boolean isInMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Keeps the playing or paused status across a seek: it is sampled before seeking and applied
     * again afterwards, so a paused player stays paused at the new position.
     */
    @Override
    public void seekTo(final long msec) throws IllegalStateException
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    seekTo(msec);
                }
            });
            return;
        }
        if (mPlayer == null)
        {
            return;
        }
        boolean isPlaying = mPlayer.isPlaying();
        Logger2.log(TAG + " seekTo msec=" + msec + ",isPlaying=" + isPlaying + playerMsg());
        mPlayer.seekTo(msec);
        mPlayer.setPlayWhenReady(isPlaying);
    }

    /**
     * Same as seekTo; there is no separate accurate-seek mode.
     */
    @Override
    public void seekTo2(long msec) throws IllegalStateException
    {
        seekTo(msec);
    }

    /**
     * On the main looper it asks mPlayer; from other threads it reads mRealPlayer. It returns 0
     * when neither is available. getCurrentPosition, getBufferPercentage and
     * getTotalBufferedDuration follow the same rule.
     */
    @Override
    public long getDuration()
    {
        if (isInMainLooper() && mPlayer != null) {
            return mPlayer.getDuration();
        }
        if (mRealPlayer != null) {
            return mRealPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition()
    {
        if ( isInMainLooper() && mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        if (mRealPlayer != null) {
            return mRealPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getBufferPercentage()
    {
        if (isInMainLooper() && mPlayer != null) {
            return mPlayer.getBufferedPercentage();
        }
        if (mRealPlayer != null) {
            return mRealPlayer.getBufferedPercentage();
        }
        return 0;
    }

    /**
     * The Context is ignored; the URI is turned back into a string and handled like a path.
     */
    @Override
    public void setDataSource(Context context, Uri path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException
    {
        setDataSource(path.toString());
    }

    /**
     * Builds the MediaSource at once and resets the looping flag, the start position and the pause
     * flag. isLive, the interceptor and the extractor switch must therefore be set before this
     * call, because they shape the source it builds. It does not touch the current player until
     * prepareAsync.
     */
    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException
    {
        String traceInfo = TAG + " setDataSource,path=" + path + ",trace=" + Log.getStackTraceString(new Throwable());
        Logger2.log(traceInfo);
        IVideoGlobalCallback globalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (globalCallback != null)
        {
            globalCallback.uploadInfo("XmExoPlayer", traceInfo + "");
        }
        Uri uri = Uri.parse(path);
        // isLive is read while this source is built, to keep live streams out of the disk cache.
        mMediaSource = createMediaSource(uri, null);
        mUrl = uri.toString();
        mLooping = false;
        startPosition = 0;
        //每次设置数据源都进行重置
        mLastIsPaused = false;
    }

    /**
     * Request headers are dropped; only the URI is used.
     */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException
    {
        setDataSource(uri.toString());
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException
    {

    }

    /**
     * Sample aspect values are reported as 0, since size callbacks always pass 1:1.
     */
    @Override
    public int getVideoSarNum()
    {
        return 0;
    }

    @Override
    public int getVideoSarDen()
    {
        return 0;
    }

    /**
     * stop with the reset flag clears the player's media on the main looper. mMediaSource is kept,
     * so prepareAsync can prepare the same source again.
     */
    @Override
    public void reset()
    {
        Logger2.log(TAG + " reset-1" + playerMsg() + "," + Log.getStackTraceString(new Throwable()));
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    reset();
                }
            });
            return;
        }
        if (mPlayer == null)
        {
            return;
        }
        mLastIsPaused = false;
        Logger2.log(TAG + " reset" + playerMsg());
        mPlayer.stop(true);
    }

    /**
     * Only stores the flag that the ENDED handler reads. setDataSource clears it, so it must be
     * set after the data source.
     */
    @Override
    public void setLooping(boolean looping)
    {
        mLooping = looping;
        Logger2.log(TAG + " setLooping looping=" + looping + "," + playerMsg());
    }

    @Override
    public boolean isLooping()
    {
        return false;
    }

    /**
     * Reposted to the main looper from other threads. The surface is stored only when a player
     * exists, and prepareAsync attaches that stored surface again.
     */
    @Override
    public void setSurface(Surface surface)
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    setSurface(surface);
                }
            });
            return;
        }
        if (mPlayer == null)
        {
            return;
        }
        mSurface = surface;
        mPlayer.setVideoSurface(surface);
    }

    /**
     * A null holder detaches the surface by passing null.
     */
    @Override
    public void setDisplay(SurfaceHolder sh)
    {
        if (sh == null)
        {
            setSurface(null);
        } else
        {
            setSurface(sh.getSurface());
        }
    }

    /**
     * ExoPlayer has a single volume, so rightVolume is ignored and leftVolume applies to both
     * channels.
     */
    @Override
    public void setVolume(final float leftVolume, final float rightVolume)
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    setVolume(leftVolume, rightVolume);
                }
            });
            return;
        }
        if (mPlayer == null)
        {
            return;
        }
        Logger2.log(TAG + " setVolume leftVolume=" + leftVolume + "," + playerMsg());
        mPlayer.setVolume(leftVolume);
    }

    @Override
    public int getAudioSessionId()
    {
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo()
    {
        return null;
    }

    @Override
    public void setLogEnabled(boolean enabled)
    {

    }

    @Override
    public boolean isPlayable()
    {
        return false;
    }

    /**
     * Off the main looper, or without a player, it reports normal speed 1.0 instead of reading the
     * player.
     */
    @Override
    public float getSpeed()
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            return 1.0f;
        }
        if (mPlayer == null)
        {
            return 1.0f;
        }
        PlaybackParameters parms = mPlayer.getPlaybackParameters();
        return parms != null ? parms.speed : 1.0f;
    }

    /**
     * Skipped when the speed is already the current one; otherwise new parameters are built with
     * only the speed given.
     */
    @Override
    public void setSpeed(final float speed)
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    setSpeed(speed);
                }
            });
            return;
        }
        if (mPlayer == null)
        {
            return;
        }
        Logger2.log(TAG + " setSpeed speed=" + speed + "," + playerMsg());
        PlaybackParameters parms = mPlayer.getPlaybackParameters();
        if (parms != null && parms.speed == speed)
        {
            return;
        }
        parms = new PlaybackParameters(speed);
        mPlayer.setPlaybackParameters(parms);
    }

    @Override
    public long getTotalBufferedDuration()
    {
        if (isInMainLooper() && mPlayer != null) {
            return mPlayer.getTotalBufferedDuration();
        }
        if (mRealPlayer != null) {
            return mRealPlayer.getTotalBufferedDuration();
        }
        return 0;
    }

    /**
     * Logs the available resolutions only when the track selector is a DefaultTrackSelector.
     */
    public void printResolutionLog()
    {
        if (mPlayer != null && mPlayer.getTrackSelector() instanceof DefaultTrackSelector)
        {
            DefaultTrackSelector mTrackSelector = (DefaultTrackSelector) mPlayer.getTrackSelector();
            ResoultionUtil.printLogsForResolution(mTrackSelector);
        }
    }

    /**
     * Read only when a source is built for an .flv path, so set it before setDataSource.
     */
    public void setDataSourceInterceptor(VideoDataSourceInterceptor dataSourceInterceptor)
    {
        mDataSourceInterceptor = dataSourceInterceptor;
    }

    @Override
    public void setContentId(long contentId)
    {
        mContentId = contentId;
    }

    /**
     * Used only by the 403 recovery path in onPlayerError.
     */
    @Override
    public void setPlayErrorCallback(PlayErrorCallback callback)
    {
        mPlayErrorCallback = callback;
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground)
    {

    }

    @Override
    public void setWakeMode(Context context, int mode)
    {

    }

    /**
     * Applied at the next prepareAsync and reset to 0 by setDataSource.
     */
    @Override
    public void setVideoStartPosition(long startPosition)
    {
        this.startPosition = startPosition;
    }

    /**
     * Affects the next created player, or the next source built by setDataSource, since both read
     * isLive.
     */
    public void setIsLive(boolean isLive)
    {
        this.isLive = isLive;
    }

    /**
     * 切换分辨率
     *
     * @param resolution
     */
    @Override
    public void changeResolution(final int resolution)
    {
        // Track selection is changed only on the main looper and only through a
        // DefaultTrackSelector. Whether it succeeded is only logged, never returned.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    changeResolution(resolution);
                }
            });
            return;
        }
        if (mPlayer == null)
        {
            return;
        }
        if (mPlayer.getTrackSelector() instanceof DefaultTrackSelector)
        {
            Logger2.log(TAG + " changeResolution index=" + resolution + "," + playerMsg());
            DefaultTrackSelector trackSelector = (DefaultTrackSelector) mPlayer.getTrackSelector();
            boolean resolutionSuccess = ResoultionUtil.changeResoultionIfExists(trackSelector, resolution);
            Logger2.debug("zimo_test", "XmExoPlayer: changeResolution: " + resolutionSuccess);
            ResoultionUtil.printLogsForResolution(trackSelector);
        }
    }

    /**
     * Returns 0 off the main looper, without a player, or when the selector is not a
     * DefaultTrackSelector.
     */
    @Override
    public int getResolution()
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            return 0;
        }
        if (mPlayer == null)
        {
            return 0;
        }
        if (mPlayer.getTrackSelector() instanceof DefaultTrackSelector)
        {
            return ResoultionUtil.getResolution((DefaultTrackSelector) mPlayer.getTrackSelector());
        }
        return 0;
    }

    @Override
    public ITrackInfo[] getTrackInfo()
    {
        return new ITrackInfo[0];
    }

    /**
     * Retry policy for HLS and Xm progressive sources. An HTTP response-code error can be made
     * final by returning C.TIME_UNSET, and socket timeouts at the first or second cause level can
     * be reported. Every other case uses the default retry delay.
     */
    private final LoadErrorHandlingPolicy mLoadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy()
    {
        @Override
        public long getRetryDelayMsFor(LoadErrorInfo loadErrorInfo)
        {
            int errorCount = loadErrorInfo.errorCount;
            Exception exception = loadErrorInfo.exception;
            Logger2.log("XmExoPlayer LoadErrorHandlingPolicy getRetryDelayMsFor errorCount:" + errorCount + "  exception:" + exception);
            IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();

            // With noRetryResponseCode on, any bad HTTP status is final at once, without retrying.
            if (callback != null && callback.noRetryResponseCode()) {
                if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
                    return C.TIME_UNSET;
                }
            }
            if (callback != null && callback.uploadTimeOut() && exception != null)
            {
                // A timeout is recognised only as the exception's cause or the cause's cause; a
                // SocketTimeoutException thrown directly is not checked.
                boolean b1 = exception.getCause() instanceof SocketTimeoutException;
                boolean b2 = exception.getCause() != null && (exception.getCause().getCause() instanceof SocketTimeoutException);
                if (b1 || b2)
                {
                    Object uri = "null";
                    long sendDuration = 0;
                    if (loadErrorInfo.loadEventInfo != null)
                    {
                        uri = loadErrorInfo.loadEventInfo.uri;
                        sendDuration = loadErrorInfo.loadEventInfo.loadDurationMs;
                    }
                    //参数意义：message,trace,mUrl,errorCount,uri
                    StringBuilder builder = new StringBuilder();
                    builder.append(exception.getClass().getName()).append("");
                    builder.append(",").append(exception.getMessage());
                    builder.append(",").append("trace=").append(Log.getStackTraceString(exception));
                    builder.append("\n").append(",url=").append(uri);
                    builder.append("\n").append(",path=").append(mUrl);
                    builder.append("\n").append(",waitTime=").append(sendDuration);
                    builder.append("\n").append(",errorCount").append(errorCount);
                    Logger2.debug("zimotag", "XmExoPlayer getRetryDelayMsFor: " + builder.toString());
                    callback.uploadInfo("VideoSourceTimeOut", builder.toString());
                }
            }

            // Reporting a timeout does not change retrying; the default delay is still returned.
            return super.getRetryDelayMsFor(loadErrorInfo);
        }
    };

    /**
     * A static switch, so it affects sources built later by every instance.
     */
    public static void useXmExtractorsFactory(boolean enable) {
        sUseXmExtractorsFactory = enable;
    }
    private static boolean sUseXmExtractorsFactory = true;
    /**
     * Written only by setIsLive. It selects the live player and turns off the disk cache.
     */
    private boolean isLive;

    /**
     * KB/s from the last positive bandwidth sample of the current source, or 0 before any sample
     * arrives.
     */
    @Override
    public double getNetSpeed() {
        return netSpeed;
    }
}
