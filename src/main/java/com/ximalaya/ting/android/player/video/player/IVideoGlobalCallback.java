/*
 * Hooks the host app supplies to the video player, reached through VideoGlobalCallbackImpl. They
 * cover feature switches such as the OkHttp data source, https upgrade, load control, player
 * caching, error handling and PCDN. They also cover reporting, through uploadInfo, log and
 * onVideoErrorCallback. The rest are resources and UI: a Call.Factory, cache seconds, domain
 * mapping and an error dialog.
 */
package com.ximalaya.ting.android.player.video.player;

import com.google.android.exoplayer2.PlaybackException;

import okhttp3.Call;

public interface IVideoGlobalCallback {

    boolean useOkHttpDataSource();//true cacheDataSource 底层用 okHttp，false用 httpDataSource

    boolean uploadTimeOut();//true超时上报

    boolean getBoolConfig(String type, boolean defaultIsfalse);

    boolean checkToHttps();

    boolean useNewVideoLoadControl();

    //上报拉流时间、网络速度
    void uploadInfo(String equipmentBitrate, String videoId);

    //false退出播放不清除player
    boolean resetPlayerToDefault();

    /**
     * VideoPlayerInner.release reads this: when true, a player that was stopped goes to the reuse
     * cache instead of being released.
     */
    boolean cacheUsedVideoPlayer();

    boolean cacheVideoPlayer();

    void log(String tag, String msg, String s);

    boolean errorHandle();

    boolean noRetryResponseCode();

    boolean needUsePcdn();

    void onVideoErrorCallback(PlaybackException e, Throwable t, String msg);

    boolean skipAndContinueIfSampleTooLarge();

    Call.Factory getCallFactory();

    int videoCacheSecond();

    String getDomain(String domain);

    boolean handle_player_error(PlaybackException error, boolean errorHandle, boolean needUsePcdn, ISimpleExoPlayer player);

    boolean useXmLRUCacheEvictor();//使用老版的视频缓存，如果为false则使用框架提供的lrucache算法

    boolean needShowErrorDialog();

    boolean needShowIcon();

    void showErrorDialog(String errorMsg);

}
