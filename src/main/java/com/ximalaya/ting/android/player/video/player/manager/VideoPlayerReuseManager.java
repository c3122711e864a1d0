/*
 * Builds and pools SimpleExoPlayer instances for video and reports playback lag. createNewPlayer
 * sets up buffer limits, a renderers factory, a main-looper player and a stats listener whose
 * callback posts a PlayLagModel. getNewPlayer takes the head of a static deque and wraps it in
 * VideoPlayerInner when the global callback allows reuse; otherwise it releases that player and
 * builds a fresh one. putToCache is the return path: it appends a player when reuse is on and the
 * deque is small, else it releases the player. The deque is not synchronized.
 */
package com.ximalaya.ting.android.player.video.player.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.XmPlaybackStats;
import com.google.android.exoplayer2.analytics.XmPlaybackStatsListener;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.gson.Gson;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.player.video.player.ISimpleExoPlayer;
import com.ximalaya.ting.android.player.video.player.IVideoGlobalCallback;
import com.ximalaya.ting.android.player.video.player.VideoGlobalCallbackImpl;
import com.ximalaya.ting.android.player.video.player.VideoPlayerInner;
import com.ximalaya.ting.android.statistic.video.lag.PlayLagModel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import app.player4.CustomLoadControl;

import app.stat.playlag.PlayLagStatistic;

import app.util5.Logger2;

public class VideoPlayerReuseManager {

    private static final String TAG="VideoPlayerReuse";

    /**
     * Holds idle players returned by putToCache. Players are taken from the front and added at the
     * back, so the oldest returned player is reused first. The deque holds at most three, since
     * putToCache adds only while its size is 2 or less.
     */
    private static Deque<SimpleExoPlayer> sDeque = new ArrayDeque<>();

    private static SimpleExoPlayer createNewPlayer(Context context) {

        CustomLoadControl.Builder customBuilde = new CustomLoadControl.Builder();

        // minMs,  maxMs ,也就是这部分的表现应该是，当播放器的已经缓存的时长小于 minMs 时，就会开始触发加载逻辑，
        // 直到缓存时长大于等于  maxMs 时，触发停止加载逻辑。
        // bufferForPlaybackMs   播放器指定已经缓存时长再开始播放，单位 ms。
        // bufferForPlaybackAfterRebufferMs  播放器进行了重新的缓冲时长之后再开始播放，单位是 ms。
        CustomLoadControl defaultLoadControl =  customBuilde
                .setBufferDurations(
                        10 * 1000,
                        16 * 60 * 1000,
                        2500,
                        5000)
                .build();
        // When the new load control is enabled, the 16-minute maximum buffer is replaced by
        // videoCacheSecond seconds. For example, 120 gives 120,000 ms, which becomes 120,000,000
        // µs.
        IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (videoGlobalCallback != null && videoGlobalCallback.useNewVideoLoadControl()) {
            long maxBuffer = videoGlobalCallback.videoCacheSecond() * 1000L;
            defaultLoadControl.setMaxBufferUs(C.msToUs(maxBuffer));
            Logger2.log("XmExoPlayer__ 1 setMaxBufferMs " + maxBuffer);
        }
        // The override only forwards to the superclass, so renderer construction is unchanged.
        DefaultRenderersFactory factory = new DefaultRenderersFactory(context) {
            @Override
            public void buildVideoRenderers(Context context,
                                               @ExtensionRendererMode int extensionRendererMode,
                                               MediaCodecSelector mediaCodecSelector,
                                               boolean enableDecoderFallback,
                                               Handler eventHandler,
                                               VideoRendererEventListener eventListener,
                                               long allowedVideoJoiningTimeMs,
                                               ArrayList<Renderer> out) {
                super.buildVideoRenderers(
                        context,
                        extensionRendererMode,
                        mediaCodecSelector,
                        enableDecoderFallback,
                        eventHandler,
                        eventListener,
                        allowedVideoJoiningTimeMs,
                        out);
            }
        };

        // The player is bound to the main looper, so it has to be driven from the main thread.
        SimpleExoPlayer simpleExoPlayer = new SimpleExoPlayer.Builder(context, factory)
                .setLooper(Looper.getMainLooper())
                .setLoadControl(defaultLoadControl)
                .build();

        // Each player gets its own stats listener. The callback captures that listener to read
        // mLastPlayUrl and reports the session as non-live (playType 0).
        XmPlaybackStatsListener xmPlaybackStatsListener = new XmPlaybackStatsListener(false);
        xmPlaybackStatsListener.setCallback(
                 createPlayBackStatsCallback(false, xmPlaybackStatsListener)
        );
        simpleExoPlayer.addAnalyticsListener(xmPlaybackStatsListener);
        return simpleExoPlayer;
    }

    public static ISimpleExoPlayer getNewPlayer(Context context){
        IVideoGlobalCallback globalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        // There are three outcomes. An empty deque leads to a new player. A cached player with
        // reuse disabled is released and replaced. With reuse enabled, the cached player is
        // wrapped and returned as is.
        SimpleExoPlayer simpleExoPlayer = sDeque.pollFirst();
        if (simpleExoPlayer == null) {
            //no cache
        } else if (globalCallback == null || !globalCallback.cacheUsedVideoPlayer()) {
            Logger2.log(TAG + "-create release-" + simpleExoPlayer);
            simpleExoPlayer.release();
        } else {
            Logger2.log(TAG + "-create cache-" + simpleExoPlayer);
            return new VideoPlayerInner(simpleExoPlayer);
        }
        simpleExoPlayer = createNewPlayer(context);
        Logger2.log(TAG + "-create new-" + simpleExoPlayer);
        return new VideoPlayerInner(simpleExoPlayer);
    }

    /**
     * Returns 1 for null input, 2 when the player is queued, and 3 when it is released instead. A
     * released player must not be used by the caller afterwards.
     */
    public static int putToCache(SimpleExoPlayer simpleExoPlayer) {
        if (null == simpleExoPlayer) {
            return 1;
        }
        IVideoGlobalCallback globalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();

        if (   sDeque.size() <= 2
            && globalCallback != null
            && globalCallback.cacheUsedVideoPlayer()) {
            // With reset enabled, stop(true) clears the previous media and the volume goes back to
            // 1. Without it, the next caller inherits the old player state.
            if (globalCallback.resetPlayerToDefault()) {
                simpleExoPlayer.stop(true);
                simpleExoPlayer.setVolume( 1.0f);
            }
            sDeque.offerLast(simpleExoPlayer);
            return 2;
        } else {
            simpleExoPlayer.release();
        }
        return 3;
    }

    private static XmPlaybackStatsListener.Callback createPlayBackStatsCallback(
            boolean isLive, XmPlaybackStatsListener playbackStatsListener){
        return new XmPlaybackStatsListener.Callback() {
            @Override
            public void onPlaybackStatsReady(AnalyticsListener.EventTime eventTime,
                                             XmPlaybackStats playBackStats,
                                             List<Long> rebufferTimeList) {

                // Reporting is skipped while the listener's static hasError flag is set. It
                // happens only when sStatisticPlayError is on outside debug builds; otherwise only
                // a "not statistic" line is logged.
                if (XmPlaybackStatsListener.hasError) {
                    return;
                }
                if (XMediaPlayerConstants.sStatisticPlayError
                        && !XMediaPlayerConstants.isDebug) {
                    try {
                        if (playBackStats == null) {
                            return;
                        }

                        //过滤短播放
                        if (XMediaPlayerConstants.isDebug
                                || (playBackStats.getTotalPlayTimeMs() >= 20 * 1000)) {

                            // Sessions with under 20 s of play are skipped by the enclosing check.
                            // Sessions are also dropped when they have no rebuffer list, when
                            // rebuffer time exceeds play time, or when the ratio is above 0.5. For
                            // example, 12 s of rebuffering over 20 s of play (0.6) is not
                            // reported.
                            if (playBackStats.getPlayRebufferDurationsMs() == null) {
                                return;
                            }
                            //卡顿时长大于播放时长，过滤出
                            if (playBackStats.getTotalRebufferTimeMs()
                                    > playBackStats.getTotalPlayTimeMs()) {
                                return;
                            }

                            //卡顿时长占比大于50% ；过滤
                            if ((playBackStats.getTotalRebufferTimeMs() / (double)playBackStats.getTotalPlayTimeMs()) > 0.5) {
                                return;
                            }

                            PlayLagModel playLagModel = new PlayLagModel();
                            long jankSum = 0;
                            List<Long> rebufferDurationsMs1 = new ArrayList<>();
                            List<Long> rebufferDurationsMs = playBackStats.getPlayRebufferDurationsMs();
                            for (Long l :
                                    rebufferDurationsMs) {
                                // Only stalls longer than 500 ms count as lag. For example,
                                // durations of 300, 800 and 1200 give a lagCount of 2 and a
                                // jankSum of 2000.
                                if (l != null && l > 500) {
                                    rebufferDurationsMs1.add(l);
                                    jankSum += l;
                                }
                            }
                            playLagModel.lagCount = rebufferDurationsMs1.size();
                            if (playbackStatsListener != null) {
                                playLagModel.playUrl = playbackStatsListener.mLastPlayUrl;
                            } else {
                                playLagModel.playUrl = "none";
                            }

                            playLagModel.playType = isLive ? 1 : 0;

                            // With no qualifying stalls, jankTime is still a one-element array
                            // holding 0, so the reported array is never empty.
                            if (playLagModel.lagCount > 0) {
                                playLagModel.jankTime = new long[rebufferDurationsMs1.size()];
                                for (int j = 0; j < rebufferDurationsMs1.size(); j++) {
                                    playLagModel.jankTime[j] = rebufferDurationsMs1.get(j);
                                }
                            } else {
                                playLagModel.jankTime = new long[1];
                                playLagModel.jankTime[0] = 0L;
                            }

                            // playTime adds the counted stall time back onto the play time. With
                            // 60,000 ms played and a jankSum of 2000, it is 62,000.
                            playLagModel.playTime = playBackStats.getTotalPlayTimeMs() + jankSum;
                            playLagModel.androidPlayerType = 3;
                            Logger2.i("play_video_lag", new Gson().toJson(playLagModel));
                            Logger2.i("play_video_lag", "totalRebufferCount=" + playBackStats.totalRebufferCount +
                                    "maxRebufferTimeMs= " + playBackStats.maxRebufferTimeMs +
                                    "getTotalRebufferTimeMs=  " + playBackStats.getTotalRebufferTimeMs() +
                                    "getTotalPlayTimeMs=  " + playBackStats.getTotalPlayTimeMs());
                            for (Long l :
                                    playBackStats.getPlayRebufferDurationsMs()) {
                                Log.i("play_video_lag","rebufferTime " + l);
                            }
                            PlayLagStatistic.getInstance().postExoLagRecord(playLagModel);
                        }
                    } catch (Throwable throwable) {
                        // Any exception while building or posting the report is caught and
                        // printed, so the stats callback does not throw.
                        throwable.printStackTrace();
                    }
                } else {
                    //如果没被采样，不统计
                    Logger2.i("play_video_lag", "not_statistic_video_lag");
                }
            }
        };
    }
}
