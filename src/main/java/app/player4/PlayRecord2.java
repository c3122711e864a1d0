/*
 * Adapts a SimpleExoPlayer to the XMediaplayerImpl interface. setDataSource picks a DataSource
 * from the URI scheme and path extension, wraps it in a MediaSource chosen by content type, and
 * records the URL, audio type and FLV type. Playback commands such as start, pause, seek, prepare,
 * stop, reset, release, tempo and volume are not run on the player here; each becomes a numbered
 * message posted to mHandler. Position, duration and play state are kept in volatile fields so
 * other threads can read them, and off-main-thread player reads go through exoPlayer. The inner
 * BandwidthTracker turns network transfers into bitrateEstimate, and dumpInfo builds one text
 * report of player, load control, data source and loader state that it logs and can upload.
 */
package app.player4;

import android.content.Context;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.ExoPlayerProcessStore;
import com.google.android.exoplayer2.analytics.XmPlaybackStatsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSource;
import com.google.android.exoplayer2.extractor.XmDefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.XmProgressiveMediaPeriod;
import com.google.android.exoplayer2.source.XmProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSchemeDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.XmCacheDataSource;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.XmUtil;
import com.ximalaya.ting.android.exoplayer.datasource.XmFileDataSource;
import com.ximalaya.ting.android.player.XMediaPlayer;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.player.XMediaplayerImpl;
import com.ximalaya.ting.android.player.XMediaplayerJNI;
import com.ximalaya.ting.android.player.model.HttpConfig;

import java.io.FileDescriptor;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import app.datasource.DataSourceInterceptor;
import app.datasource.OkHttpDataSource;
import app.datasource.PlainHttpDataSource;
import app.datasource.SingleDataSourceFactory;
import app.datasource.StreamDataSource;
import app.deadlock.DeadlockDetector;
import app.extractor.ProgressiveExtractorConfig;
import app.extractor.ProgressiveExtractorFactory;
import app.player.lag.HarmonyOsUtil;
import app.player.lag.StackTraceFormatter;
import app.player2.LoadableTracker;
import app.player2.LoaderTracker;
import app.player2.PeriodTracker;
import app.util5.Logger2;

public class PlayRecord2 implements XMediaplayerImpl {
    public static String TAG = "o";
    
    /**
     * Static, so it is shared by every instance; setPositionGap on any one player changes it for
     * all of them.
     */
    public static int positionGap = 500;
    
    public Context mContext;
    
    // 播放器
    public SimpleExoPlayer mPlayer;
    // 非主线程读取播放状态时使用
    public Player exoPlayer;
    
    // 播放器状态
    public volatile int mPlayState;
    /**
     * When true, getPosition returns pendingPosition without asking the player, unless mPlayState
     * is 11, which getPosition checks first.
     */
    public volatile boolean usePendingPosition;
    /**
     * Reported as the position only while usePendingPosition is true.
     */
    public volatile int pendingPosition;
    
    // 音量
    public float mVolume;
    // HLS播放列表跟踪器
    public HlsPlaylistTracker mPlaylistTracker;
    /**
     * A LoadErrorHandlingPolicy despite its name; createMediaSource passes it to the factory of
     * every source type it builds.
     */
    public LoadErrorHandlingPolicy mMediaSourceEventListener;
    
    /**
     * 当前播放的地址
     */
    public String mPlayUrl;
    
    /**
     * 是否播放本地文件
     */
    public boolean mIsLocalSource;
    
    /**
     * 当前MediaSource
     */
    public MediaSource mMediaSource;
    
    /**
     * 当前DataSource
     */
    public DataSource mDataSource;
    
    /**
     * 主线程Handler
     */
    public Handler mHandler;
    
    /**
     * Printed in the dumpInfo report.
     */
    public long mPreparingTime;
    /**
     * 设置数据源的时间
     */
    public long mPreparingStartTime;
    /**
     * 最近一次的播放进度
     */
    public volatile int mLastPosition;
    /**
     * Cached duration in milliseconds, where 0 means not yet known. setDataSource resets it to 0,
     * and getDuration and getDurationMs only query the player while it is 0 or less.
     */
    public volatile int mDuration;
    /**
     * Its allocator and target buffer size are compared in allocatorStatus, setDataSource and
     * dumpInfo, and setDataSource reconfigures it with the FLV flag and type for each new URL.
     */
    public CustomLoadControl mLoadControl;
    
    /**
     * Cleared by removeStatsListener whatever listener is passed there.
     */
    public XmPlaybackStatsListener mListener;
    
    /**
     * 预缓存地址
     */
    public String mPreBufferUrl;
    /**
     * Set by the cache file reader's transfer listener when a read starts at position 0.
     */
    public DataSpec mDataSpec;
    
    
    // 缓存相关
    
    /**
     * 是否开启缓存
     */
    public boolean mEnableCache;
    /**
     * Handed to every XmCacheDataSource that createDataSource builds.
     */
    public CacheKeyFactory mCacheKeyFactory;
    
    /**
     * Built lazily by ensureAnalyticsListener and then reused, so repeated attaches add the same
     * instance.
     */
    public EventLogger mEventLogger;
    
    /**
     * FLV type asked for through setFlvType; setDataSource reads it and may overwrite it with 1.
     */
    @XMediaplayerImpl.FlvType
    public int mFlvType;
    /**
     * FLV type used by the last setDataSource; it is copied back into mFlvType when the same URL
     * is set again.
     */
    @XMediaplayerImpl.FlvType
    public int mLastFlvType;
    public int mVideoWidth;
    public int mVideoHeight;
    /**
     * 是否为Vivid音频
     */
    public boolean mEnableVivid;
    /**
     * 播放地址与对应的音量增益
     */
    public Pair<String, Float> mVolumeGainPair;
    
    /**
     * When true, applyVolumeEnhance adds mVolumeGain on top of mLoudnessEnhance.
     */
    public boolean mEnableSoundBalance;
    /**
     * setDataSource clears this before calling checkAudioEffectRelease, so on that path the
     * enhancer is released only for Vivid playback.
     */
    public boolean mUseSoundBalanceSdk;
    /**
     * When true, bis returns the format bitrate without computing one from content length and
     * duration.
     */
    public boolean skipBitrateCheck;
    
    /**
     * Base target gain given to the LoudnessEnhancer, which takes millibels.
     */
    public int mLoudnessEnhance;
    /**
     * Added to the enhancer gain when sound balance is on, and divided by 100 before it is handed
     * to the sound effect processor.
     */
    public int mVolumeGain;
    /**
     * Last tempo stored by setTempo; setDataSource passes it to setTempo again so a new source
     * keeps the same speed.
     */
    public volatile float mTempo;
    /**
     * Playback rate taken from the sound effect processor, or 1.0 when the last config was not
     * supported.
     */
    public volatile float mSoundEffectTempo;
    /**
     * Fetched from the player by reflection on the first setStayAwake call and reused after that,
     * like wifiLockManager.
     */
    public Object wakeLockManager;
    public Object wifiLockManager;
    /**
     * Set to null when applyVolumeEnhance fails on it and after a successful releaseAudioEnhancer.
     */
    public LoudnessEnhancer mVolumeBalanceEnhancer;
    public SoundEffectProcessor mSoundEffectConfig;
    /**
     * Consulted for feature switches through tryPreload and for the live and blocked-host checks,
     * and receives uploaded reports and open/close events.
     */
    public DataSourceInterceptor mInfoReporter;
    /**
     * Created by the first createMediaSource and reset for each later source rather than replaced.
     */
    public BandwidthTracker mMyTransferListener;
    /**
     * Median network rate in bits per second, written by BandwidthTracker.onBytesTransferred.
     */
    public float bitrateEstimate;
    /**
     * Derived from the URL path extension in setDataSource.
     */
    public XMediaplayerJNI.AudioType mAudioType;
    /**
     * Both runnables are removed from mHandler by pause, stop, reset, release, the prepare calls
     * and setDataSource, so a queued one does not run after the state has changed.
     */
    public Runnable mDumpRunnable;
    public Runnable mPrepareRunnable;
    
    /**
     * Recorded by createDataSource only for non-preload network URLs, and reported by
     * isUseFirstFramePcdn together with hostPcdnEnabled.
     */
    public boolean pcdnEnabled;
    public boolean hostPcdnEnabled;
    
    /**
     * The listener fields are only stored by their setters here.
     */
    public XMediaPlayer.OnCompletionListener mCompletionListener;
    public XMediaPlayer.OnErrorListener mErrorListener;
    public XMediaPlayer.OnInfoListener mInfoListener;
    public XMediaPlayer.OnPreparedListener mPreparedListener;
    public XMediaPlayer.OnSeekCompleteListener mSeekCompleteListener;
    public XMediaPlayer.OnPositionChangeListener mOnPositionChangeListener;
    public XMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;
    public XMediaPlayer.OnLiveStatusListener mLiveStatusListener;
    
    /**
     * Clears mListener even when listener is null, then detaches the given listener; a failure in
     * the player is printed, not thrown.
     */
    public void removeStatsListener(XmPlaybackStatsListener listener) {
        mListener = null;
        try {
            if (mPlayer != null && listener != null) {
                mPlayer.removeAnalyticsListener(listener);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    
    /**
     * Vivid playback or the sound balance SDK releases the LoudnessEnhancer. For Vivid,
     * setTempo(1.0) takes its Vivid branch, because isVividFile returns mEnableVivid, so it only
     * sends tempo 1.0 when mTempo or mSoundEffectTempo is not already 1.0.
     */
    public final void checkAudioEffectRelease(String url) {
        boolean useVivid = canOpenVividFile() && (isVividFile(url));
        boolean useSoundBalance = mUseSoundBalanceSdk;
        Logger2.info("XmExoMediaPlayer checkNeedReleaseAudioEffect huaweiVividClose: " + useVivid + ", useSoundBalanceSdk: " + useSoundBalance);
        if (useVivid || useSoundBalance) {
            releaseAudioEnhancer();
        }
        if (useVivid) {
            setTempo(1.0F);
        }
    }
    
    /**
     * Needs mPlayer set. The track selector is passed only when it is a MappingTrackSelector,
     * otherwise null, and the logger is built once.
     */
    public final EventLogger ensureAnalyticsListener() {
        if (mEventLogger == null) {
            MappingTrackSelector trackSelector = null;
            if (mPlayer.getTrackSelector() instanceof MappingTrackSelector) {
                trackSelector = (MappingTrackSelector) mPlayer.getTrackSelector();
            }
            mEventLogger = new PlayerEventLogger(trackSelector);
        }
        return mEventLogger;
    }
    
    /**
     * Off the main looper it re-posts itself to mHandler and returns, so the checks and the attach
     * run only on the main thread.
     */
    public final void attachAnalyticsListener() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    attachAnalyticsListener();
                }
            });
            return;
        }
        // Stats are gathered only when one of the debug or verbose flags is on; otherwise nothing
        // is attached.
        boolean shouldCollectStats = XMediaPlayerConstants.isDebugPlayer || XMediaPlayerConstants.isDebug || Logger2.debugEnabled || Logger2.verboseEnabled;
        if (!shouldCollectStats) {
            return;
        }
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.getAnalyticsCollector() == null) {
            return;
        }
        // start calls this on every play, and each call adds the same mEventLogger instance.
        ensureAnalyticsListener();
        mPlayer.addAnalyticsListener(mEventLogger);
    }
    
    /**
     * The id is passed to createDataSource as the read offset, with preload set to true.
     */
    public final void preCacheUrl(long id) {
        if (TextUtils.isEmpty(mPreBufferUrl)) {
            return;
        }
        Uri uri = Uri.parse(mPreBufferUrl);
        String path = uri.getPath().toLowerCase();
        // FLV and M3U8 URLs are skipped because createDataSource never wraps them in a cache
        // source, so nothing could be pre-cached.
        if (path.endsWith(".flv") || path.endsWith(".m3u8")) {
            return;
        }
        DataSource dataSource = createDataSource(uri, id, true);
        // When caching is off or there is no cache, createDataSource returns a plain source, which
        // is then dropped without registering anything.
        if (dataSource instanceof XmCacheDataSource) {
            XmCacheDataSource cacheDataSource = (XmCacheDataSource) dataSource;
            cacheDataSource.setPreCache(true);
            cacheDataSource.setDataSourceInterceptor(mInfoReporter);
            PlayerCacheManager.getInstance().onCacheSourceCreated(uri, cacheDataSource);
        }
    }
    
    /**
     * A null surface clears the video output, an invalid surface is ignored, and only a valid
     * surface is set. Off the main thread the call is posted to mHandler.
     */
    @Override
    public void bindSurface(final Surface surface) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> bindSurfaceOnMain(surface));
            return;
        }
    
        if (mPlayer == null) {
            return;
        }
        Logger2.log(TAG, "XmExoMediaPlayer bindSurface: " + surface + ", valid: " + (surface != null && surface.isValid()));
        if (surface == null) {
            mPlayer.clearVideoSurface();
        } else if (surface.isValid()) {
            mPlayer.setVideoSurface(surface);
        }
    }
    
    private void bindSurfaceOnMain(Surface surface) {
        bindSurface(surface);
    }
    
    /**
     * False when mInfoReporter is null; otherwise whatever tryPreload answers for the Vivid switch
     * key.
     */
    public final boolean canOpenVividFile() {
        boolean isMp3 = false;
        if (mInfoReporter != null) {
            isMp3 = mInfoReporter.tryPreload("exo_can_use_vivid_file", true);
        }
        boolean enable = isMp3;
        Logger2.log("devtag", "XmExoMediaPlayer openVividFile: " + enable);
        return enable;
    }
    
    /**
     * The uri argument is not read. Three platform checks must pass, then the answer is
     * mEnableVivid, which setDataSource sets from the URL's "vivid" query parameter.
     */
    public final boolean isVividFile(String uri) {
        if (!HarmonyOsUtil.isHarmonyOs()) {
            Logger2.log("devtag", "XmExoMediaPlayer isVividFile: isHarmonyOs: false");
            return false;
        }
        if (!HarmonyOsUtil.isHmosAtLeastThree()) {
            Logger2.log("devtag", "XmExoMediaPlayer isVividFile: isHarmonyVersionOver3: false");
            return false;
        }
        if (!XmUtil.isSupportVivid()) {
            Logger2.log("devtag", "XmExoMediaPlayer isVividFile: isSupportVivid: false");
            return false;
        }
        return mEnableVivid;
    }
    
    /**
     * Example: mLoudnessEnhance 300, mVolumeGain 200 and sound balance on give a target of 500,
     * which is set and enabled; a target of 0 disables the enhancer. Any exception drops the
     * enhancer by nulling the field.
     */
    public final void applyVolumeEnhance() {
        if (mVolumeBalanceEnhancer != null) {
            try {
                int target = mLoudnessEnhance;
                if (mEnableSoundBalance) {
                    target += mVolumeGain;
                }
                Logger2.info("XmExoMediaPlayer : volumeEnhance loudnessEnhancer " + target + ",mVolumeGain=" + mVolumeGain);
                if (target != 0) {
                    mVolumeBalanceEnhancer.setTargetGain(target);
                    mVolumeBalanceEnhancer.setEnabled(true);
                } else {
                    mVolumeBalanceEnhancer.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mVolumeBalanceEnhancer = null;
            }
        }
        // The processor gets the gain scaled down by 100, so mVolumeGain 200 becomes 2.0; this
        // needs the switch on and a processor present.
        if (mInfoReporter != null && mInfoReporter.tryPreload("use_hisound_sdk_volume_gain", true)
                    && mSoundEffectConfig != null) {
            float pre = mVolumeGain / 100.0F;
            Logger2.info("XmExoMediaPlayer : volumeEnhance soundBalanceSdk gain=" + pre);
            mSoundEffectConfig.setVolumeGain(pre);
        }
    }
    
    /**
     * The processor's playback rate is used only when the parameter is supported and config is not
     * null; otherwise the tempo factor falls back to 1.0. It then posts message 13, the same
     * message setTempo posts after storing mTempo.
     */
    @Override
    public boolean setSoundEffectConfig(@Nullable String config, @Nullable String value) {
        if (mSoundEffectConfig != null) {
            boolean supported = mSoundEffectConfig.isSupportedParameter(config, value);
            if (supported && config != null) {
                mSoundEffectTempo = mSoundEffectConfig.getPlaybackRate();
                Logger2.logTagged(TAG, "mSoundEffectTempo: " + mSoundEffectTempo);
            } else {
                mSoundEffectTempo = 1.0F;
            }
            mHandler.obtainMessage(13).sendToTarget();
            return supported;
        }
        return false;
    }
    
    /**
     * Values below 0 from bis become 0.
     */
    @Override
    public int getBitrate() {
        int bis = bis();
        if (bis < 0) {
            bis = 0;
        }
        return bis;
    }
    
    /**
     * Returns 0 without a player or audio format; a format with no known bitrate can yield
     * Format.NO_VALUE, which is -1.
     */
    @Override
    public int getCurMediaSourceBitRate() {
        Format format = mPlayer != null ? mPlayer.getAudioFormat() : null;
        return format != null ? format.bitrate : 0;
    }
    
    /**
     * Passes false, so outside state 11 and pending-position mode it returns the cached
     * mLastPosition and never touches the player.
     */
    @Override
    public int getCurrentPosition() {
        return getPosition(false);
    }
    
    /**
     * Passes true, which reads mPlayer directly, so it belongs on the thread that owns the player.
     */
    @Override
    public int getCurrentPositionInner() {
        return getPosition(true);
    }
    
    @Override
    public int getDuration() {
        // A value of 0 or less means unknown. The player is then asked, through exoPlayer when off
        // the main thread.
        if (mDuration <= 0) {
            // C.TIME_UNSET (unknown) must not be cast and cached: its low 32 bits are 1.
            long duration = getDurationMs();
            mDuration = duration > 0 ? (int) duration : 0;
        }
        // The larger value is returned so the duration never reads below the position; for example
        // mDuration 0 and mLastPosition 12000 gives 12000.
        return Math.max(mDuration, mLastPosition);
    }
    
    @Override
    public float getDownloadSpeed() {
        // A negative estimate is reported as 0.
        return Math.max(0, bitrateEstimate);
    }
    
    @Override
    public String getPlayUrl() {
        return mPlayUrl;
    }
    
    @Override
    public long getTotalBufferedDuration() {
        // 0 when there is no player.
        return mPlayer != null ? mPlayer.getTotalBufferedDuration() : 0;
    }
    
    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }
    
    @Override
    public int getPlayState() {
        return mPlayState;
    }
    
    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }
    
    @Override
    public boolean isCurEffectConfigCanUsed() {
        // With no processor, the config counts as usable.
        return mSoundEffectConfig != null ? mSoundEffectConfig.isReady() : true;
    }
    
    @Override
    public boolean isPlaying() {
        // Off the main thread it reads exoPlayer when that is set; on the main thread, or when
        // exoPlayer is null, it reads mPlayer.
        return Looper.myLooper() != Looper.getMainLooper() && exoPlayer != null
                       ? exoPlayer.isPlaying() :
                       mPlayer.isPlaying();
    }
    
    @Override
    public boolean isUseSystemPlayer() {
        return false;
    }
    
    /**
     * Returns "true" when the cached upstream is an OkHttpDataSource, the two flags joined by a
     * dash such as "false-true" for any other cached upstream, and "none" when the current source
     * is not a cache source.
     */
    @Override
    public String isUseFirstFramePcdn() {
        if (mDataSource instanceof XmCacheDataSource) {
            XmCacheDataSource cache = (XmCacheDataSource) mDataSource;
            boolean isOk = cache.getUpstreamDataSource() instanceof OkHttpDataSource;
            if (isOk) {
                return "true";
            }
            return pcdnEnabled + "-" + hostPcdnEnabled;
        }
        return "none";
    }
    
    /**
     * Returns null without a load control or allocator. The exceed flag needs a positive target;
     * for example 2,000,000 bytes allocated against a 1,500,000 target gives true.
     */
    public final String allocatorStatus() {
        if (mLoadControl != null && mLoadControl.getAllocator() != null) {
            int totalBytesAllocated = mLoadControl.getAllocator().getTotalBytesAllocated();
            int targetBufferBytes = mLoadControl.getTargetBufferBytes();
            return "bytesAllocated: " + totalBytesAllocated + ", targetBufferBytes: " + targetBufferBytes + ", exceed: "
                           + (targetBufferBytes > 0 && totalBytesAllocated >= targetBufferBytes);
        }
        return null;
    }
    
    /**
     * Off the main thread it posts itself to mHandler. The report is built only in debug modes or
     * when report is true, and the whole body sits in one try so a failure is only logged.
     */
    public final void dumpInfo(String type, boolean report, String reportType) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger2.info("dumpInfo in other thread");
            mHandler.post(() -> dumpInfoInner(type, report, reportType));
            return;
        }
        if (mPlayer == null) {
            Logger2.info("dumpInfo player null");
            return;
        }
        // An explicit report request builds the report even when every debug flag is off.
        boolean isDebug = Logger2.debugEnabled || XMediaPlayerConstants.isDebugPlayer || XMediaPlayerConstants.isDebug || report;
        if (!isDebug) {
            Logger2.info("dumpInfo no permitted");
            return;
        }
        try {
            StringBuilder buffer = new StringBuilder();
            buffer.append(type).append(" dumpInfo: \n");
            final String url = getPlayUrl();
            buffer.append("url: ").append(url).append("\n");
            MediaItem mediaItem = mPlayer.getCurrentMediaItem();
            String exoUrl;
            if (mediaItem != null) {
                if (mediaItem.playbackProperties != null) {
                    exoUrl = mediaItem.playbackProperties.uri + "";
                } else {
                    exoUrl = "nullProp";
                }
            } else {
                exoUrl = "nullItem";
            }
            buffer.append("exo inner url:").append(exoUrl).append("\n");
            buffer.append("curPeriodIndex=").append(mPlayer.getCurrentPeriodIndex()).append("\n");
            buffer.append("curWindowIndex=").append(mPlayer.getCurrentWindowIndex()).append("\n");
            buffer.append("curPos=").append(mPlayer.getCurrentPosition()).append("\n");
            Format format = mPlayer.getAudioFormat();
            if (format != null) {
                buffer.append("format: " + format).append(", \n");
            }
            PlaybackParameters parameters = mPlayer.getPlaybackParameters();
            if (parameters != null) {
                buffer.append("parameters: " + parameters).append(", \n");
            }
            ExoPlaybackException error = mPlayer.getPlayerError_2();
            if (error != null) {
                buffer.append("error: " + error).append(", \n");
            }
            String attr = "";
            AudioAttributes attributes = mPlayer.getAudioAttributes();
            if (attributes != null) {
                attr = "contentType: " + attributes.contentType + ", flags: " + attributes.flags + ", usage: " + attributes.usage + ", allowedCapturePolicy: " + attributes.allowedCapturePolicy;
                buffer.append("attr: " + attr).append(", \n");
            }
            buffer.append("duration: " + mPlayer.getDuration()).append(", \n");
            String metadata = "";
            MediaMetadata staticMetadata = null;
            MediaMetadata mediaMetadata = mPlayer.getMediaMetadata();
            if (mediaMetadata != null) {
                metadata = mediaMetadata.toBundle().toString();
                buffer.append("metadata: " + metadata).append(", \n");
            }
            metadata = "";
            // The same getMediaMetadata result is printed a second time here in a different form.
            staticMetadata = mPlayer.getMediaMetadata();
            if (staticMetadata != null) {
                metadata = "meta" + staticMetadata;
                buffer.append("currentStaticMetadata: " + metadata).append(", \n");
            }
            buffer.append("state: " + mPlayer.getPlaybackState()).append(", \n");
            try {
                // Walks by reflection from SimpleExoPlayer's player field to its internalPlayer,
                // the ExoPlayerImplInternal instance whose private members are probed below.
                Field exoPlayerField = SimpleExoPlayer.class.getDeclaredField("player");
                exoPlayerField.setAccessible(true);
                Object baseplayer = exoPlayerField.get(mPlayer);
                Field iField = baseplayer.getClass().getDeclaredField("internalPlayer");
                iField.setAccessible(true);
                Object iPlayer = iField.get(baseplayer);
                
                Class<?> clazz = Class.forName("com.google.android.exoplayer2.ExoPlayerImplInternal");
                // These two load control fields are cleared first, so anything printed for them at
                // the end was written after this point; -1 and null mean nothing wrote them.
                mLoadControl.lastUpdateTime = -1;
                mLoadControl.lastDebugInfo = null;
                try {
                    // Invoked with true and then false, and both results are printed in that
                    // order.
                    Method startMethod = clazz.getDeclaredMethod("shouldTransitionToReadyState", boolean.class);
                    startMethod.setAccessible(true);
                    boolean startRes = (boolean) startMethod.invoke(iPlayer, true);
                    boolean bufferRes = (boolean) startMethod.invoke(iPlayer, false);
                    buffer.append("shouldTransitionToReadyState ").append(startRes).append(", ").append(bufferRes).append("\n");
                } catch (Exception e) {
                    buffer.append("shouldTransitionToReadyState exception ").append(e.getMessage()).append("\n");
                }
                // Each probe has its own try, so a missing member marks only its own line as an
                // error and the rest of the report goes on.
                try {
                    Field field = clazz.getDeclaredField("enabledRendererCount");
                    field.setAccessible(true);
                    Object count = field.get(iPlayer);
                    buffer.append("enabledRendererCount: ").append(count).append("\n");
                } catch (Exception e) {
                    buffer.append("enabledRendererCount: ").append("error ").append(e.getMessage()).append("\n");
                }
                try {
                    Method method = clazz.getDeclaredMethod("isTimelineReady");
                    method.setAccessible(true);
                    boolean ready = (boolean) method.invoke(iPlayer);
                    buffer.append("isTimelineReady: ").append(ready).append("\n");
                } catch (Exception e) {
                    buffer.append("isTimelineReady: ").append("error ").append(e.getMessage()).append("\n");
                }
                try {
                    Method method = clazz.getDeclaredMethod("getTotalBufferedDurationUs");
                    method.setAccessible(true);
                    Object bufferDuration = method.invoke(iPlayer);
                    buffer.append("getTotalBufferedDurationUs: ").append(bufferDuration).append("\n");
                } catch (Exception e) {
                    buffer.append("getTotalBufferedDurationUs: ").append("error ").append(e.getMessage()).append("\n");
                }
                try {
                    // The playback thread's name, state and formatted stack are added only when
                    // the thread-trace switch is on.
                    if (mInfoReporter != null && mInfoReporter.tryPreload("collect_exo_thread_trace", true)) {
                        Field playbackThreadField = clazz.getDeclaredField("internalPlaybackThread");
                        playbackThreadField.setAccessible(true);
                        HandlerThread thread = (HandlerThread) playbackThreadField.get(iPlayer);
                        if (thread != null) {
                            String trace = StackTraceFormatter.formatStackTrace(thread.getStackTrace());
                            buffer.append("internalPlaybackThread=").append(thread.getName())
                                    .append(",state=").append(thread.getState())
                                    .append(",trace=").append(trace)
                                    .append("\n");
                            buffer.append(thread.getStackTrace()).append("\n");
                        } else {
                            buffer.append("thread is null").append("\n");
                        }
    
                    }
                } catch (Exception throwable) {
                    throwable.printStackTrace();
                }
                
                buffer.append("loadControl shouldStartPlayback: ");
                buffer.append("sysTime: ").append(System.currentTimeMillis()).append(", triggerTime: ").append(mLoadControl.lastUpdateTime)
                        .append(", res: ").append(mLoadControl.lastDebugInfo).append("\n");
            } catch (Exception e) {
                e.printStackTrace();
                buffer.append("getPlayer info error: ").append(e.getMessage()).append("\n");
            }
            // allocatorStatus may print null here when there is no load control or allocator.
            buffer.append(", canNotAllocate: ").append(allocatorStatus()).append("\n");
    
            if (mLoadControl != null) {
                final Allocator allocator = mLoadControl.getAllocator();
                if (allocator != null) {
                    int totalBytesAllocated = allocator.getTotalBytesAllocated();
                    boolean targetBufferSizeReached = totalBytesAllocated >= mLoadControl.getTargetBufferBytes();
                    buffer.append("targetBufferSizeReached: ").append(targetBufferSizeReached).append(", totalBytesAllocated: ").append(totalBytesAllocated)
                            .append(", targetBufferBytes: ")
                            .append(mLoadControl.getTargetBufferBytes())
                            .append("\n");
                } else {
                    buffer.append("loadControl allocator is null");
                }
            } else {
                buffer.append("loadControl is null");
            }
            buffer.append(mMediaSource != null ? mMediaSource + ", " + mMediaSource.getMediaItem() : "mMediaSource=null").append("\n");
            buffer.append("mPreparingTime: ").append(mPreparingTime).append("\n");
            // For a cache source, its open time and DataSpec are printed and the HTTP details are
            // taken from its upstream; a bare PlainHttpDataSource is printed directly.
            if (mDataSource != null) {
                buffer.append(mDataSource);
                PlainHttpDataSource httpDataSourceWrapper = null;
                if (mDataSource instanceof XmCacheDataSource) {
                    buffer.append(", openTime: ").append(((XmCacheDataSource) mDataSource).mOpenTime).append(", dataSpec: ").append(((XmCacheDataSource) mDataSource).mDataSpec);
                    DataSource upstream = ((XmCacheDataSource) mDataSource).getUpstreamDataSource();
                    if (upstream instanceof PlainHttpDataSource) {
                        httpDataSourceWrapper = (PlainHttpDataSource) upstream;
                    }
                } else if (mDataSource instanceof PlainHttpDataSource) {
                    httpDataSourceWrapper = (PlainHttpDataSource) mDataSource;
                }
                if (httpDataSourceWrapper != null) {
                    buffer.append(", httpDataSource: ").append(httpDataSourceWrapper)
                            .append(", opened: ").append(httpDataSourceWrapper.isOpened())
                            .append(", openTime: ").append(httpDataSourceWrapper.getOpenTime())
                            .append(", dataSpec: ").append(httpDataSourceWrapper.getDataSpec())
                            .append(", bytesRead: ").append(httpDataSourceWrapper.getBytesRead())
                            .append(", bytesRemaining: ").append(httpDataSourceWrapper.getBytesRemaining())
                            .append(", responseCode: ").append(httpDataSourceWrapper.getResponseCode())
                            .append("\n");
                    
                } else {
                    buffer.append("httpDataSource=null").append("\n");
                }
            } else {
                buffer.append("mDataSource=null").append("\n");
            }
            if (mMyTransferListener != null) {
                buffer.append("mMyTransferListener totalBytesTransferred: ").append(mMyTransferListener.totalBytesTransferred)
                        .append(", lastTotalBytesTransfered: ").append(mMyTransferListener.lastTotalBytes)
                        .append(", lastCalTime: ").append(mMyTransferListener.lastTransferTime)
                        .append(", mBitrateEstimate: ").append(bitrateEstimate)
                        .append("\n");
            } else {
                buffer.append("transfer listener is null").append("\n");
            }
            try {
                // The trackers hold weak references. A cleared entry prints "is null" but still
                // uses up an index, so the indexes match list positions.
                List<WeakReference<XmProgressiveMediaPeriod>> periods = PeriodTracker.getInstance().getPeriods();
                if (periods != null && periods.size() > 0) {
                    buffer.append("period: ");
                    int index = 0;
                    for (WeakReference<XmProgressiveMediaPeriod> reference : periods) {
                        XmProgressiveMediaPeriod period = reference.get();
                        if (period != null) {
                            buffer.append("index ").append(index)
                                    .append(", url: ").append(period.getUri())
                                    .append(", loadable: ").append(period.loadable)
                                    .append("\n");
                            if (period.loadable != null) {
                                // Time in milliseconds since the period's elapsedRealtimeMs on the
                                // same elapsed-realtime clock.
                                buffer.append("startTime: ").append(Clock.DEFAULT.elapsedRealtime() - period.elapsedRealtimeMs);
                                buffer.append("result: ").append(period.loadable.result);
                                buffer.append("log1: ").append(period.loadable.log1);
                                buffer.append("loadCanceled: ").append(period.loadable.loadCanceled);
                                buffer.append("logList: ");
                                try {
                                    for (String s : period.loadable.logList) {
                                        buffer.append(s).append("\n");
                                    }
                                } catch (Exception e) {
                                    buffer.append("append logList error ").append(e).append("\n");
                                }
                            } else {
                                buffer.append("loadable null");
                            }
                        } else {
                            buffer.append("index ").append(index).append("is null").append("\n");
                        }
                        index++;
                    }
                    
                } else {
                    buffer.append("media source periods is null").append("\n");
                }
            } catch (Exception e) {
                buffer.append("media source exception: ").append(e).append("\n");
            }
            try {
                List<WeakReference<Loader>> loaders = LoaderTracker.getInstance().getLoaders();
                if (loaders != null && loaders.size() > 0) {
                    buffer.append("loader: ");
                    int index = 0;
                    for (WeakReference<Loader> reference : loaders) {
                        Loader loader = reference.get();
                        if (loader != null) {
                            buffer.append("index ").append(index)
                                    .append(", loading: ").append(loader.isLoading())
                                    .append(", hasFatalError: ").append(loader.hasFatalError())
                                    .append("\n");
                        } else {
                            buffer.append("index ").append(index).append("is null").append("\n");
                        }
                        index++;
                    }
                    
                } else {
                    buffer.append("media loader is null").append("\n");
                }
            } catch (Exception e) {
                buffer.append("media loader exception").append(e).append("\n");
            }
            
            try {
                // For each live loadable it prints its load state, time since startTime, and the
                // stack of its loading thread when one is recorded.
                List<WeakReference<XmProgressiveMediaPeriod.ExtractingLoadable>> loadables = LoadableTracker.getInstance().getLoadables();
                if (loadables != null && loadables.size() > 0) {
                    buffer.append("loadable: ");
                    int index = 0;
                    for (WeakReference<XmProgressiveMediaPeriod.ExtractingLoadable> reference : loadables) {
                        XmProgressiveMediaPeriod.ExtractingLoadable loadable = reference.get();
                        if (loadable != null) {
                            buffer.append("index ").append(index)
                                    .append(", loadable: ").append(loadable)
                                    .append(", uri: ").append(loadable.uri)
                                    .append(", dataSpec: ").append(loadable.dataSpec)
                                    .append(", result: ").append(loadable.result)
                                    .append(", durationTime: ").append(Clock.DEFAULT.elapsedRealtime() - loadable.startTime)
                                    .append(", canceled: ").append(loadable.loadCanceled)
                                    .append(", log1: ").append(loadable.log1)
                                    .append(", logList: ").append("\n");
                            try {
                                for (String s : loadable.logList) {
                                    buffer.append(s).append("\n");
                                }
                            } catch (Exception e) {
                                buffer.append("append logList error ").append(e).append("\n");
                            }
                            if (loadable.mThread != null) {
                                buffer.append("loadable thread: ")
                                        .append(loadable.mThread.getName())
                                        .append(", thread state: ")
                                        .append(loadable.mThread.getState())
                                        .append(", ")
                                        .append(StackTraceFormatter.formatStackTrace(loadable.mThread.getStackTrace()))
                                        .append("\n");
                            } else {
                                buffer.append("thread null").append("\n");
                            }
                        } else {
                            buffer.append("index ").append(index).append("is null").append("\n");
                        }
                        index++;
                    }
                    
                } else {
                    buffer.append("media loadable periods is null").append("\n");
                }
            } catch (Exception e) {
                buffer.append("media loadable exception: ").append(e).append("\n");
            }
            buffer.append("\n");
            // The same text goes to the info log and to the tagged log.
            Logger2.info(buffer.toString());
            Logger2.logTagged("exoDumpInfo", buffer.toString());
            
            // The upload type defaults to "exoPlayDetailNew". Only "exoDumpLoadable" goes on to
            // stop the reporter: with the lock-check switch on, a start marker is sent and, 200 ms
            // later, the lockThreadInfo result and then onStop; with it off, onStop runs at once.
            if (report) {
                if (mInfoReporter != null) {
                    String uploadType = reportType;
                    if (uploadType == null) {
                        uploadType = "exoPlayDetailNew";
                    }
                    mInfoReporter.uploadInfo(uploadType, buffer.toString());
                    if ("exoDumpLoadable".equals(uploadType)) {
                        if (mInfoReporter.tryPreload("exo_check_lock_thread", false)) {
                            mInfoReporter.uploadInfo("infiniteLoadingStart", "infiniteLoading start");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mInfoReporter == null) {
                                        return;
                                    }
                                    String result = lockThreadInfo();
                                    mInfoReporter.uploadInfo("infiniteLoadingEnd", "infiniteLoading end\n" + result);
                                    Logger2.log("infiniteLoading", "infiniteLoading end\n" + result);
                                    mInfoReporter.onStop();
                                }
                            }, 200);
                        } else {
                            mInfoReporter.onStop();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.info("dumpInfo error: " + e.getMessage());
        }
    }
    
    /**
     * Among loadables whose thread is BLOCKED, picks the one with the longest time since
     * startTime; for example blocked threads at 25 s and 40 s select the 40 s one. Below 20,000
     * ms, or with none blocked, a "loadable not match" string with the maximum and thread is
     * returned.
     */
    public final String lockThreadInfo() {
        try {
            List<WeakReference<XmProgressiveMediaPeriod.ExtractingLoadable>> loadables = LoadableTracker.getInstance().getLoadables();
            if (loadables == null) {
                return "list null";
            }
            long current = Clock.DEFAULT.elapsedRealtime();
            long max = 0;
            Thread maxThread = null;
            for (WeakReference<XmProgressiveMediaPeriod.ExtractingLoadable> loadable : loadables) {
                if (loadable != null) {
                    XmProgressiveMediaPeriod.ExtractingLoadable loadable1 = loadable.get();
                    if (loadable1 != null && loadable1.mThread != null && loadable1.mThread.getState() == Thread.State.BLOCKED) {
                        long startTime = loadable1.startTime;
                        if (current - startTime > max) {
                            max = current - startTime;
                            maxThread = loadable1.mThread;
                        }
                    }
                }
            }
            if (maxThread != null && max >= 20 * 1000) {
                // The detector is stopped first; only when it still reports monitoring is the
                // blocking stack dumped and the detector released.
                DeadlockDetector.stopMonitor();
                if (DeadlockDetector.isMonitoring()) {
                    String result = DeadlockDetector.dumpBlockingStack(maxThread);
                    DeadlockDetector.release();
                    return result;
                }
                return "lock lib not init";
            }
            return "loadable not match " + max + maxThread;
        } catch (Exception e) {
            e.printStackTrace();
            return "run exception " + e.getMessage();
        }
    }
    
    /**
     * Queued messages 11, 12, 2 and 0 are dropped before posting 2, so a start still in the queue
     * cannot run after this pause.
     */
    @Override
    public void pause() {
        Logger2.info("XmExoMediaPlayer : pause 0");
        mHandler.removeCallbacks(mDumpRunnable);
        mHandler.removeMessages(11);
        mHandler.removeMessages(12);
        mHandler.removeMessages(2);
        mHandler.removeMessages(0);
        mHandler.obtainMessage(2).sendToTarget();
    }
    
    /**
     * Without a media source it does nothing, so setDataSource must come first.
     */
    @Override
    public void prepareAsync() {
        mHandler.removeCallbacks(mPrepareRunnable);
        mHandler.removeCallbacks(mDumpRunnable);
        if (mMediaSource == null) {
            return;
        }
        mHandler.obtainMessage(1).sendToTarget();
    }
    
    /**
     * Same as prepareAsync, but the start position travels as the message object of message 1.
     */
    public void prepareAtPosition(int startPosition) {
        mHandler.removeCallbacks(mPrepareRunnable);
        mHandler.removeCallbacks(mDumpRunnable);
        if (mMediaSource == null) {
            return;
        }
        if (XMediaPlayerConstants.isDebug) {
            Logger2.log("dev_test", "XmExoMediaPlayer: prepareAsync: " + Log.getStackTraceString(new Throwable()));
        }
        mHandler.obtainMessage(1, startPosition).sendToTarget();
    }
    
    /**
     * Every queued callback and message is dropped before posting 4, so release is the only
     * pending work on mHandler.
     */
    @Override
    public void release() {
        mHandler.removeCallbacks(mPrepareRunnable);
        mHandler.removeCallbacks(mDumpRunnable);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.obtainMessage(4).sendToTarget();
    }
    
    /**
     * Runs on the caller's thread: the state becomes 9 and the player is released at once. Only
     * the two runnables are removed, so other queued messages stay queued.
     */
    @Override
    public void releaseNow() {
        Logger2.info("XmExoMediaPlayer releaseNow");
        mPlayState = 9;
        mPlayer.release();
        Logger2.info("remove dumpInfoRunnable");
        mHandler.removeCallbacks(mDumpRunnable);
        mHandler.removeCallbacks(mPrepareRunnable);
    }
    
    /**
     * Like release, it clears the whole queue, then posts 6.
     */
    @Override
    public void reset() {
        mHandler.removeCallbacks(mDumpRunnable);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.obtainMessage(6).sendToTarget();
    }
    
    /**
     * An earlier queued seek is dropped; seekTo(1000) then seekTo(5000) before the handler runs
     * leaves only 5000.
     */
    @Override
    public void seekTo(int pos) {
        mHandler.removeMessages(5);
        mHandler.obtainMessage(5, pos).sendToTarget();
    }
    
    @Override
    public void removeProxy() {
    
    }
    
    /**
     * Clears the output only if the given surface is the one in use, as ExoPlayer's
     * clearVideoSurface(Surface) does.
     */
    @Override
    public void removeSurface(final Surface surface) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> removeSurface(surface));
            return;
        }
    
        if (mPlayer == null) {
            return;
        }
        Logger2.log(TAG, "XmExoMediaPlayer removeSurface: " + surface + ", valid: " + (surface != null && surface.isValid()));
        mPlayer.clearVideoSurface(surface);
    }
    
    private void removeSurfaceOnMain() {
        releaseSurface();
    }
    
    /**
     * Off the main thread it posts to mHandler; on the main thread it clears whatever surface is
     * set.
     */
    @Override
    public void releaseSurface() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(PlayRecord2.this::releaseSurfaceOnMain);
            return;
        }
    
        if (mPlayer == null) {
            return;
        }
        Logger2.log(TAG, "XmExoMediaPlayer releaseSurface: ");
        mPlayer.clearVideoSurface();
    }
    
    private void releaseSurfaceOnMain() {
        releaseSurface();
    }
    
    @Override
    public void setAudioStreamType(int streamType) {
    
    }
    
    /**
     * Read only when createDataSource runs, so it must be set before setDataSource to affect that
     * source.
     */
    public void setCacheEnabled(boolean enable) {
        mEnableCache = enable;
    }
    
    @Override
    public void setDataSource(String url) {
        // Vivid is on when the URL has a "vivid" query parameter with any value, and off for a
        // null URL.
        mEnableVivid = false;
        if (url != null) {
            Uri xmUri = Uri.parse(url);
            String vividValue = xmUri.getQueryParameter("vivid");
            if (vividValue != null) {
                mEnableVivid = true;
            }
        }
        // Clearing this first means checkAudioEffectRelease releases the enhancer only when the
        // new URL is Vivid.
        mUseSoundBalanceSdk = false;
        checkAudioEffectRelease(url);
        PlayerCacheManager.setCacheDir(url);
        Uri uri = Uri.parse(url);
        // The audio type comes from the lowercased path, so a path ending in ".FLV" gives
        // FLV_FILE; every other extension except .m3u8 gives NORMAL_FILE.
        String path = uri.getPath().toLowerCase();
        if (path.endsWith(".flv")) {
            mAudioType = XMediaplayerJNI.AudioType.FLV_FILE;
        } else if (path.endsWith(".m3u8")) {
            mAudioType = XMediaplayerJNI.AudioType.M3U8_FILE;
        } else {
            mAudioType = XMediaplayerJNI.AudioType.NORMAL_FILE;
        }
        // Setting the same URL again brings back the FLV type used last time, overriding any
        // setFlvType call made since.
        if (url != null && url.equals(mPlayUrl)) {
            mFlvType = mLastFlvType;
        }
        int flvType1;
        // Example: an FLV URL with mFlvType 2 uses type 2 for this source, sets mFlvType to 1 and
        // stores 2 as the last type; a non-FLV URL, or mFlvType already 1, uses 1.
        if (mAudioType == XMediaplayerJNI.AudioType.FLV_FILE && (flvType1 = mFlvType) != 1) {
            mFlvType = 1;
        } else {
            flvType1 = 1;
        }
        mLastFlvType = flvType1;
        boolean forceConfigure = mAudioType == XMediaplayerJNI.AudioType.FLV_FILE;
        // The sound effect processor is marked for a pending reset only for non-FLV sources.
        if (mSoundEffectConfig != null && !forceConfigure) {
            mSoundEffectConfig.markPendingReset();
        }
        if (mLoadControl != null) {
            mLoadControl.configure(mAudioType == XMediaplayerJNI.AudioType.FLV_FILE, flvType1);
        }
        mPlayUrl = url;
        mIsLocalSource = isLocalOrAssetUri(url);
        // The data source is built first because createMediaSource attaches the bandwidth tracker
        // to it and wraps it; offset 0 and preload false also update the flags reported by
        // isUseFirstFramePcdn.
        mDataSource = createDataSource(uri, 0, false);
        mMediaSource = createMediaSource(uri, mDataSource, flvType1);
        // mTempo is passed in again so the new source plays at the last requested speed, unless
        // Vivid forces 1.0.
        setTempo(mTempo);
        // Clearing these makes getDuration ask the player again instead of reporting the previous
        // item's values.
        mDuration = 0;
        mLastPosition = 0;
        mPreparingStartTime = System.currentTimeMillis();
        Logger2.info("XmExoMediaPlayer setDataSource path=" + url);
        // If the allocator is still at or over its target from earlier playback, a report with
        // type "exoDumpAllocator" is posted to mHandler.
        if (mLoadControl != null && mLoadControl.getAllocator() != null) {
            int totalBytesAllocated = mLoadControl.getAllocator().getTotalBytesAllocated();
            int targetBufferBytes = mLoadControl.getTargetBufferBytes();
            if (targetBufferBytes > 0 && totalBytesAllocated >= targetBufferBytes) {
                mHandler.post(() -> dumpAllocatorStatus(totalBytesAllocated, targetBufferBytes));
            }
        }
        // Queued prepare and dump runnables from the previous source are cancelled.
        mHandler.removeCallbacks(mPrepareRunnable);
        mHandler.removeCallbacks(mDumpRunnable);
    }
    
    public final boolean isLocalOrAssetUri(String url) {
        Uri uri = Uri.parse(url);
        // True for local file URIs and for the "asset" scheme.
        return Util.isLocalFileUri(uri) || "asset".equals(uri.getScheme());
    }
    
    private void dumpAllocatorStatus(int bytesAllocated, int targetBufferBytes) {
        dumpInfo("exoDumpAllocator, bytesAllocated: " + bytesAllocated + ", targetBufferBytes: " + targetBufferBytes, true, "exoDumpAllocator");
    }
    
    private void dumpInfoInner(String type, boolean report, String reportType) {
        dumpInfo(type, report, reportType);
    }
    
    @Override
    public void setDataSource(FileDescriptor fd, String url) {
        // The descriptor is not read; only the URL is used.
        setDataSource(url);
    }
    
    @Override
    public void setDownloadBufferSize(long size) {
    
    }
    
    @Override
    public void setEnableSoundBalance(boolean enable) {
        // Applies the new setting to the enhancer and processor at once.
        mEnableSoundBalance = enable;
        applyVolumeEnhance();
    }
    
    @Override
    public void setFlvType(@FlvType int type) {
        // Read by the next setDataSource, which may replace it.
        mFlvType = type;
    }
    
    @Override
    public void setHeadsOfReq(Map<String, String> headers) {
    
    }
    
    @Override
    public void setOnBufferingUpdateListener(XMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        mBufferingUpdateListener = onBufferingUpdateListener;
    }
    
    @Override
    public void setOnCompletionListener(XMediaPlayer.OnCompletionListener onCompletionListener) {
        mCompletionListener = onCompletionListener;
    }
    
    @Override
    public void setOnErrorListener(XMediaPlayer.OnErrorListener onErrorListener) {
        mErrorListener = onErrorListener;
    }
    
    @Override
    public void setOnInfoListener(XMediaPlayer.OnInfoListener onInfoListener) {
        mInfoListener = onInfoListener;
    }
    
    @Override
    public void setOnLiveStatusListener(XMediaPlayer.OnLiveStatusListener onLiveStatusListener) {
        mLiveStatusListener = onLiveStatusListener;
    }
    
    @Override
    public void setOnPlayDataOutputListener(XMediaPlayer.OnPlayDataOutputListener onPlayDataOutputListener) {
    
    }
    
    @Override
    public void setOnPositionChangeListener(XMediaPlayer.OnPositionChangeListener onPositionChangeListener) {
        mOnPositionChangeListener = onPositionChangeListener;
    }
    
    @Override
    public void setOnPreparedListener(XMediaPlayer.OnPreparedListener onPreparedListener) {
        mPreparedListener = onPreparedListener;
    }
    
    @Override
    public void setOnSeekCompleteListener(XMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        mSeekCompleteListener = onSeekCompleteListener;
    }
    
    @Override
    public void setPositionGap(int gap) {
        positionGap = gap;
    }
    
    @Override
    public void setPreBufferUrl(long id, String preBufferUrl) {
        Logger2.info("XmExoMediaPlayer setPreBufferUrl: " + preBufferUrl + ",id=" + id);
        // Pre-caching starts right away, using id as the read offset.
        mPreBufferUrl = preBufferUrl;
        preCacheUrl(id);
    }
    
    /**
     * 返回当前播放的类型
     */
    @Override
    public XMediaplayerJNI.AudioType getAudioType() {
        return mAudioType;
    }
    
    @Override
    public void setProxy(HttpConfig config) {
    
    }
    
    @Override
    public void setStayAwake(boolean awake) {
        // Network wake mode is set whatever the awake value. The two lock managers are then
        // fetched once by reflection and toggled, each in its own try so one failure does not skip
        // the other.
        mPlayer.setWakeMode(C.WAKE_MODE_NETWORK);
        try {
            if (wakeLockManager == null) {
                Field field = SimpleExoPlayer.class.getDeclaredField("wakeLockManager");
                field.setAccessible(true);
                wakeLockManager = field.get(mPlayer);
            }
            if (wakeLockManager != null) {
                Class clazz = wakeLockManager.getClass();
                Method method = clazz.getDeclaredMethod("setStayAwake", boolean.class);
                method.invoke(wakeLockManager, awake);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (wifiLockManager == null) {
                Field field = SimpleExoPlayer.class.getDeclaredField("wifiLockManager");
                field.setAccessible(true);
                wifiLockManager = field.get(mPlayer);
            }
            if (wifiLockManager != null) {
                Class clazz = wifiLockManager.getClass();
                Method method = clazz.getDeclaredMethod("setStayAwake", boolean.class);
                method.invoke(wifiLockManager, awake);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setDataSpec(DataSpec dataSpec) {
        mDataSpec = dataSpec;
    }
    
    @Override
    public void setTempo(float tempo) {
        // During Vivid playback the requested tempo is never stored; tempo 1.0 is sent only when
        // mTempo or mSoundEffectTempo differs from 1.0.
        if (canOpenVividFile() && mEnableVivid) {
            if (mTempo != 1.0F || mSoundEffectTempo != 1.0F) {
                sendTempo(1.0F);
            }
            return;
        }
        mTempo = tempo;
        // Posts message 13 with no argument; the handler reads the stored mTempo.
        mHandler.obtainMessage(13).sendToTarget();
    }
    
    public final void sendTempo(float tempo) {
        // Message 16 carries the tempo itself as its object, unlike message 13.
        mHandler.obtainMessage(16, tempo).sendToTarget();
    }
    
    @Override
    public void setVolume(float left, float right) {
        // Only the left value is stored and posted as message 14; right is not read.
        mVolume = left;
        mHandler.obtainMessage(14, left).sendToTarget();
    }
    
    public void setVolumeGain(float volumeGain) {
        // For the same URL, a gain that moves by more than 0.1 is reported with a stack trace; for
        // example 1.0 then 1.2 differs by 0.2 and uploads.
        if (mVolumeGainPair != null && mVolumeGainPair.first != null && mVolumeGainPair.first.equals(mPlayUrl)) {
            if (mVolumeGainPair.second != null && Math.abs(mVolumeGainPair.second - volumeGain) > 0.1) {
                if (mInfoReporter != null) {
                    mInfoReporter.uploadInfo("VolumnGainException",
                                                    "url=" + mPlayUrl + ",gain1=" + mVolumeGainPair.second + ",gain2=" + volumeGain + Log.getStackTraceString(new Throwable()));
                }
            }
        }
        // The URL and gain pair is stored only when a URL is set, but the gain is sent either way.
        if (mPlayUrl != null) {
            mVolumeGainPair = new Pair<>(mPlayUrl, volumeGain);
        }
        sendVolumeGain(volumeGain);
    }
    
    public final void sendVolumeGain(float volumeGain) {
        Logger2.info("setVolumeGainInner " + volumeGain);
        mHandler.obtainMessage(15, volumeGain).sendToTarget();
    }
    
    @Override
    public void start() {
        Logger2.info("XmExoMediaPlayer start play");
        // Queued pause and start messages are dropped so only this start stays pending.
        mHandler.removeMessages(2);
        mHandler.removeMessages(0);
        mHandler.obtainMessage(0).sendToTarget();
        attachAnalyticsListener();
    }
    
    @Override
    public void stop() {
        mHandler.removeCallbacks(mDumpRunnable);
        // Queued pause, start and seek messages are dropped before message 3 is posted.
        mHandler.removeMessages(2);
        mHandler.removeMessages(0);
        mHandler.removeMessages(5);
        mHandler.obtainMessage(3).sendToTarget();
    }
    
    /**
     * 计算bitrate, 每秒比特数
     */
    public final int bis() {
        // Falls back to the format bitrate, or 0 without a format, when there is no URL, the check
        // is skipped, or the content length or duration is unknown.
        if (mPlayer == null) {
            Logger2.info("XmExoMediaPlayer getBitrate player=null");
            return 0;
        }
        Format format = mPlayer.getAudioFormat();
        int bitrate = format != null ? format.bitrate : 0;
        String url = mPlayUrl;
        if (TextUtils.isEmpty(url)) {
            Logger2.info("XmExoMediaPlayer getBitrate 1 url=" + url + ",bitrate=" + bitrate + ",format=" + format);
            return bitrate;
        }
        if (skipBitrateCheck) {
            Logger2.info("XmExoMediaPlayer getBitrate 2 url=" + url + ",bitrate=" + bitrate + ",format=" + format);
            return bitrate;
        }
        final long content_len = PlayerCacheManager.getInstance().getContentLength(url);
        if (content_len <= 0) {
            Logger2.info("XmExoMediaPlayer getBitrate 3 url=" + url + ",bitrate=" + bitrate + ",content_len=" + content_len + ",format=" + format);
            return bitrate;
        }
        final long duration = getDurationMs();
        if (duration <= 0) {
            Logger2.info("XmExoMediaPlayer getBitrate 4 url=" + url + ",bitrate=" + bitrate + ",content_len=" + content_len + ",duration=" + duration + ",format=" + format);
            return bitrate;
        }
        // Bits divided by seconds; 4,000,000 bytes over 200,000 ms gives 32,000,000 / 200 =
        // 160,000 bits per second.
        int cal_bitrate = (int) (content_len * 8 / (duration / 1000f));
        Logger2.info("XmExoMediaPlayer getBitrate 5 url=" + url + ",bitrate=" + bitrate + ",cal_bitrate=" + cal_bitrate + ",content_len=" + content_len + ",duration=" + duration + ",format=" + format);
        if (bitrate <= 0) {
            return cal_bitrate;
        }
        // Compared in whole kbit/s after integer division; 160 against 128 differs by 32, so
        // BitrateError is uploaded, but the format bitrate is still returned.
        if (Math.abs(cal_bitrate / 1000 - bitrate / 1000) > 10) {
            if (mInfoReporter != null) {
                mInfoReporter.uploadInfo("BitrateError", "url=" + url + ",bitrate=" + bitrate + ",cal_bitrate=" + cal_bitrate + ",content_len=" + content_len + ",duration=" + duration + ",format=" + format);
            }
        }
        return bitrate;
    }
    
    /**
     * Returns the cached mDuration when positive. Otherwise it asks exoPlayer off the main thread
     * or mPlayer on it, which can return C.TIME_UNSET for an unknown duration, or 0 if the call
     * throws.
     */
    public final long getDurationMs() {
        if (mDuration > 0) {
            return mDuration;
        }
        long duration = 0;
        try {
            if (Looper.myLooper() != Looper.getMainLooper() && exoPlayer != null) {
                duration = exoPlayer.getDuration();
            } else {
                duration = mPlayer.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }
    
    public final int getPosition(boolean isMainThread) {
        // State 11 is checked before pending mode and reports the same value as getDuration's
        // maximum.
        if (mPlayState == 11) {
            return Math.max(mDuration, mLastPosition);
        }
        if (usePendingPosition) {
            return pendingPosition;
        }
        if (isMainThread) {
            return (int) mPlayer.getCurrentPosition();
        }
        return mLastPosition;
    }
    
    public float readVolume() {
        if (mPlayer != null) {
            // 0 when there is no player.
            return mPlayer.getVolume();
        }
        return 0;
    }
    
    public final void releaseAudioEnhancer() {
        Logger2.log("devtag", "XmExoMediaPlayer releaseAudioEnhancer 1: " + (mVolumeBalanceEnhancer == null));
        // If release throws, the field keeps its reference and the second log shows it is still
        // set.
        if (mVolumeBalanceEnhancer != null) {
            try {
                mVolumeBalanceEnhancer.setEnabled(false);
                mVolumeBalanceEnhancer.release();
                mVolumeBalanceEnhancer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger2.log("devtag", "XmExoMediaPlayer releaseAudioEnhancer 2: " + (mVolumeBalanceEnhancer == null));
    }
    
    /**
     * Turns network transfers into bitrateEstimate; createMediaSource attaches it to each data
     * source and reuses one instance across sources.
     */
    public class BandwidthTracker implements TransferListener {
        
        /**
         * Samples are weighted by the square root of their byte count, and the oldest are dropped
         * once the total weight passes 2000.
         */
        public final SlidingPercentile bandwidthMeter = new SlidingPercentile(2000);
        public final Clock clock = Clock.DEFAULT;
        public volatile long lastTotalBytes = 0;
        public volatile long totalBytesTransferred = 0;
        public volatile long lastCalTime;
        public volatile long bitrateIndex = -1;
        public volatile long lastTransferTime;
        
        BandwidthTracker() {
            lastCalTime = clock.elapsedRealtime();
            lastTransferTime = clock.elapsedRealtime();
        }
        
        /**
         * Restarts the measurement window and drops all samples, the running byte count and the
         * index.
         */
        public void reset2() {
            lastCalTime = clock.elapsedRealtime();
            bandwidthMeter.reset();
            bitrateIndex = -1;
            totalBytesTransferred = 0;
            lastTransferTime = clock.elapsedRealtime();
            lastTotalBytes = 0;
        }
        
        @Override
        public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            if (mInfoReporter != null && dataSpec != null) {
                // Each new transfer reports onClose to the interceptor for that URI.
                mInfoReporter.onClose(dataSpec.uri);
            }
        }
        
        @Override
        public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            // Statistics restart at each transfer start, so a median never mixes two connections.
            reset2();
            if (mInfoReporter != null && dataSpec != null) {
                mInfoReporter.onOpen(dataSpec.uri);
            }
        }
        
        @Override
        public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytes) {
            // Reads from local sources reset the window rather than counting as network speed.
            if (!isNetwork) {
                reset2();
                return;
            }
            long currentTime = clock.elapsedRealtime();
            long transferredDuration = currentTime - lastCalTime;
            // A gap longer than 5 s since the last calculation resets everything, and the bytes
            // from this call are not counted.
            if (Math.abs(transferredDuration) > 5 * 1000) {
                reset2();
                return;
            }
            totalBytesTransferred += bytes;
            // Bytes build up until more than 500 ms have passed since the last sample.
            if (transferredDuration <= 500L) {
                return;
            }
            long intervalBytes = totalBytesTransferred - lastTotalBytes;
            lastTotalBytes = totalBytesTransferred;
    
            // Example: 100,000 bytes over 800 ms give weight 316 and a rate of 100,000 × 8000 /
            // 800 = 1,000,000 bits per second.
            bandwidthMeter.addSample((int) Math.sqrt(intervalBytes), intervalBytes * 8000.0f / transferredDuration);
            lastCalTime = currentTime;
            // Counts each 4,000,000 bytes of the running total, so 9,000,000 bytes gives index 2.
            int index = (int) (totalBytesTransferred / 4000000L);
            bitrateIndex = index;
            bitrateEstimate = (long) bandwidthMeter.getPercentile(0.5f);
            long intervalTime = clock.elapsedRealtime() - lastTransferTime;
            lastTransferTime = clock.elapsedRealtime();
            // Shared as kbit/s; 1,000,000 bits per second becomes 1000.
            ExoPlayerProcessStore.setCurNetSpeed_kbs(bitrateEstimate / 1000f);
            
            Log.d("dev_test_2", "totalBytesTransferred: " + totalBytesTransferred / 1024f / 1024f
                                       + "MB, transferredDuration: " + transferredDuration
                                       + "bitrateEstimate: " + bitrateEstimate / 1024f / 8f
                                       + "kB/s, 间隔时间: " + intervalTime
                                       + ", index: " + index);
            
        }
        
        @Override
        public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            
        }
    }
    
    /**
     * 构造MediaSource
     *
     * @param uri
     * @param dataSource
     */
    public final MediaSource createMediaSource(Uri uri, DataSource dataSource, @FlvType int flvType) {
        // 重置传输速率统计
        if (mMyTransferListener == null) {
            // Resetting the one tracker keeps samples from the previous source out of this
            // source's estimate.
            mMyTransferListener = new BandwidthTracker();
        } else {
            mMyTransferListener.reset2();
        }
        dataSource.addTransferListener(mMyTransferListener);
        SingleDataSourceFactory dataSourceFactory = new SingleDataSourceFactory(dataSource);
        MediaSource mediaSource;
        // FLV paths use the progressive source with an extractor factory that receives the URL and
        // FLV type.
        if (uri.getPath().toLowerCase().endsWith(".flv")) {
            XmProgressiveMediaSource.Factory factory = new XmProgressiveMediaSource.Factory(dataSourceFactory,
                                                                                             new ProgressiveExtractorFactory(new ProgressiveExtractorConfig(mInfoReporter, null,
                                                                                                                                                                    uri.toString(), flvType)));
            factory.setLoadErrorHandlingPolicy(mMediaSourceEventListener);
            mediaSource = factory.createMediaSource(MediaItem.fromUri(uri));
        } else {
            // Type comes from the path, so query strings do not affect it, and anything
            // unrecognised takes the progressive default.
            int type = Util.inferContentType(uri.getPath());
            MediaSource.Factory factory;
            switch (type) {
                case C.TYPE_DASH:
                    factory = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory),
                                                          dataSourceFactory);
                    ((DashMediaSource.Factory) factory).setLoadErrorHandlingPolicy(mMediaSourceEventListener);
                    break;
                case C.TYPE_SS:
                    factory = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory),
                                                        dataSourceFactory);
                    ((SsMediaSource.Factory) factory).setLoadErrorHandlingPolicy(mMediaSourceEventListener);
                    break;
                case C.TYPE_HLS:
                    factory = new HlsMediaSource.Factory(dataSourceFactory);
                    ((HlsMediaSource.Factory) factory).setLoadErrorHandlingPolicy(mMediaSourceEventListener);
                    ((HlsMediaSource.Factory) factory).setPlaylistTrackerFactory(new HlsPlaylistTracker.Factory() {
                                          @Override
                                          public HlsPlaylistTracker createTracker(HlsDataSourceFactory dataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy, HlsPlaylistParserFactory playlistParserFactory) {
                                              // The tracker is kept in mPlaylistTracker, and 6.0
                                              // is passed as the stuck-playlist target duration
                                              // coefficient.
                                              mPlaylistTracker = new DefaultHlsPlaylistTracker(dataSourceFactory,
                                                                                               loadErrorHandlingPolicy, playlistParserFactory, 6.0);
                                              
                                              return mPlaylistTracker;
                                          }
                                      });
                    break;
                case C.TYPE_OTHER:
                default: {
                    XmDefaultExtractorsFactory defaultExtractorsFactory = new XmDefaultExtractorsFactory();
                    // Enables constant-bitrate seeking for ADTS streams, which have no seek index.
                    defaultExtractorsFactory.setAdtsExtractorFlags(AdtsExtractor.FLAG_ENABLE_CONSTANT_BITRATE_SEEKING);
                    XmProgressiveMediaSource.Factory factory1 = new XmProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory);
                    factory1.setLoadErrorHandlingPolicy(mMediaSourceEventListener);
                    factory = factory1;
                }
            }
            mediaSource = factory.createMediaSource(MediaItem.fromUri(uri));
        }
        return mediaSource;
    }
    
    /**
     * 构造DataSource
     *
     * @param uri
     * @return
     */
    public final DataSource createDataSource(Uri uri, long offset, boolean preload) {
        // The scheme is checked in order: local file, asset, content, rtmp, data, rawresource,
        // stream, then anything else is treated as network.
        String scheme = uri.getScheme();
        boolean isLocalFile = Util.isLocalFileUri(uri);
        String asset = "asset";
        if (isLocalFile) {
            // Local paths under /android_asset/ are read as assets, other local files through
            // XmFileDataSource.
            if (uri.getPath() != null && uri.getPath().startsWith("/android_asset/")) {
                return new AssetDataSource(mContext);
            }
            return new XmFileDataSource(mContext);
        } else if (asset.equals(scheme)) {
            return new AssetDataSource(mContext);
        } else if ("content".equals(scheme)) {
            return new ContentDataSource(mContext);
        } else if ("rtmp".equals(scheme)) {
            return new RtmpDataSource();
        } else if ("data".equals(scheme)) {
            return new DataSchemeDataSource();
        } else if ("rawresource".equals(scheme)) {
            return new RawResourceDataSource(mContext);
        } else if ("stream".equals(scheme)) {
            return new StreamDataSource(mInfoReporter);
        } else {
            boolean isFlvSource = uri.getPath().toLowerCase().endsWith(".flv");
            boolean isMp3 = uri.getPath().toLowerCase().endsWith(".m3u8");
            String host = uri.getHost();
            boolean isMyHostBlocked = false;
            boolean isPcnd = false;
            if (mInfoReporter != null) {
                isPcnd = mInfoReporter.isLive();
                isMyHostBlocked = mInfoReporter.isBlocked(host);
            }
            // Preloads leave the flags reported by isUseFirstFramePcdn untouched.
            if (!preload) {
                pcdnEnabled = isPcnd;
                hostPcdnEnabled = isMyHostBlocked;
            }
            DataSource source = null;
            // OkHttpDataSource is used only when isLive() and isBlocked(host) are both true, the
            // path is neither .flv nor .m3u8, and this is not a preload; otherwise
            // PlainHttpDataSource.
            if (isPcnd && !isFlvSource && !isMp3 && !preload && isMyHostBlocked) {
                source = new OkHttpDataSource(mInfoReporter, offset);
            }
            if (source == null) {
                source = new PlainHttpDataSource(mInfoReporter, offset, preload);
                
            }
            // FLV and M3U8 sources are never wrapped in the cache.
            if (isFlvSource) {
                return source;
            }
            if (isMp3) {
                return source;
            }
            
            // 使用xm cache DataSource
            boolean canUseCache = mEnableCache;
            // With caching off or no cache available, the network source is returned as is.
            if (!canUseCache) {
                return source;
            }
            Cache cache = PlayerCacheManager.getInstance().getCache();
            if (cache == null) {
                return source;
            }
            FileDataSource fileDataSource = new FileDataSource();
            fileDataSource.addTransferListener(new TransferListener() {
                @Override
                public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                
                }
                
                @Override
                public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                
                }
                
                @Override
                public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
                    // Only reads that start at byte 0 record their DataSpec.
                    if (dataSpec.position == 0) {
                        setDataSpec(dataSpec);
                    }
                }
                
                @Override
                public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                }
            });
            // Cache reads go through fileDataSource, network reads through source, and written
            // data is split into 5 MiB (5,242,880 byte) fragments.
            return new XmCacheDataSource(cache, source, fileDataSource, new CacheDataSink(cache, 5 * 1024 * 1024), 2, null, mCacheKeyFactory);
        }
    }
}
