package com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 音响播放器状态实体类。
 *
 * @property audioId 音频ID。
 * @property domain 播放域。
 * @property sources 播放源。
 * @property duration 音频总时长。
 * @property offsetInMilliSeconds 播放偏移量，单位毫秒。
 * @property status 播放状态。
 * @property queuedCount 队列中待处理的播放内容数目。
 * @property speed 音频播放速率。
 */
@Keep
data class SpeakerPlayer(
    var duration: Int = 0,
    var status: String = "",
    var domain: String = "",
    var sources: String = "",
    var queuedCount: Int = 0,
    var speed: Float = 0f,

    @SerializedName(value = "audio_id", alternate = ["audioId"])
    var audioId: String = "",

    @SerializedName(value = "offset_in_milli_second", alternate = ["offsetInMilliSeconds"])
    var offsetInMilliSeconds: Int = 0
) {
    /**
     * The key for offsetInMilliSeconds is offset_in_milli_second, in the singular. Its camelCase
     * alternate is also accepted when read. Absent numeric fields stay 0.
     */
    override fun toString(): String {
        return "SpeakerPlayer(duration=$duration, offsetInMilliSeconds=$offsetInMilliSeconds, status='$status', " +
                "domain='$domain', sources='$sources', queuedCount=$queuedCount, audioId='$audioId', speed=$speed)"
    }
}
