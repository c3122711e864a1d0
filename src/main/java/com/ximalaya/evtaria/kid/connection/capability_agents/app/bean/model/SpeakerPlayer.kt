/*
 * Carries a speaker's playback state: duration, offset, status, queue size and speed, read by Gson
 * from snake_case or camelCase keys. Every property has a default, so Kotlin generates a
 * no-argument constructor and keys missing from the JSON keep those defaults.
 */
package com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SpeakerPlayer(
    var duration: Int = 0,
    var status: String = "",
    var domain: String = "",
    var sources: String = "",
    var queuedCount: Int = 0,
    var speed: Float = 0f,
    @SerializedName("audio_id", alternate = ["audioId"]) var audioId: String = "",
    @SerializedName("offset_in_milli_second", alternate = ["offsetInMilliSeconds"])
    var offsetInMilliSeconds: Int = 0
) {
    /**
     * Prints offsetInMilliSeconds second, next to duration, and quotes the string fields.
     */
    override fun toString(): String {
        return "SpeakerPlayer(duration=$duration, offsetInMilliSeconds=$offsetInMilliSeconds, status='$status', " +
            "domain='$domain', sources='$sources', queuedCount=$queuedCount, audioId='$audioId', speed=$speed)"
    }
}
