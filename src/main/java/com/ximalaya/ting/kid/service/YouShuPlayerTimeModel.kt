/*
 * Mutable holder of timestamps for the steps of one track's playback, plus its track id and free
 * flag; fields not yet set stay 0.
 */
package com.ximalaya.ting.kid.service

import androidx.annotation.Keep

@Keep
data class YouShuPlayerTimeModel(
    var clickTrackTime: Long = 0 ,// 点击了音频的时间
    var playPageShow: Long = 0, // 播放页面展示
    var trackScheduleTime: Long = 0,
    var playDataSourcesLoaded: Long = 0,// 音频的数据源加载成功
    var playPlayingMedia: Long = 0,// 音频开始播放时间
    var lastPlayTrackComplete: Long = 0,//最后一个音频播放完成
    var trackId: Long = 0, //播放的是哪个trackId
    var isFree: Boolean = false //是否是免费
)
