/*
 * Describes what is playing: play mode, play order and the current Item, which stays null when
 * absent. Mode and order accept snake_case or camelCase keys.
 */
package com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SpeakerPlaying(
    @SerializedName("play_mode", alternate = ["playMode"])
    val playMode: String = "",
    @SerializedName("play_order", alternate = ["playOrder"])
    val playOrder: String = "",
    val item: Item? = null
) {
    override fun toString(): String {
        return "SpeakerPlaying(playMode='$playMode', playOrder='$playOrder', item=$item)"
    }
}
