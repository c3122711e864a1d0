/*
 * The play mode, play order and current Item. Gson reads the snake_case or camelCase names, and
 * the val fields cannot be reassigned after parsing.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SpeakerPlaying(
    @SerializedName(value = "play_mode", alternate = ["playMode"])
    val playMode: String = "",

    @SerializedName(value = "play_order", alternate = ["playOrder"])
    val playOrder: String = "",

    val item: Item? = null
) {
    /**
     * item prints through Item.toString, nesting its fields.
     */
    override fun toString(): String {
        return "SpeakerPlaying(playMode='$playMode', playOrder='$playOrder', item=$item)"
    }
}
