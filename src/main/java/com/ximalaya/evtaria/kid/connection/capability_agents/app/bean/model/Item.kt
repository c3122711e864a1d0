/*
 * Describes one playable audio entry with an optional cover image and Artist; Gson reads either
 * the snake_case or camelCase key and writes the snake_case one.
 */
package com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Item(
    var title: String = "",
    @SerializedName("audio_id", alternate = ["audioId"]) var audioId: String = "",
    @SerializedName("sub_title", alternate = ["subTitle"]) var subTitle: String = "",
    @SerializedName("cover_img_url", alternate = ["coverImgUrl"]) var coverImgUrl: String? = null,
    var artist: Artist? = null
) {
    /**
     * Wraps string fields in quotes so empty values print visibly as ''.
     */
    override fun toString(): String {
        return "Item(title='$title', audioId='$audioId', subTitle='$subTitle', coverImgUrl=$coverImgUrl, artist=$artist)"
    }
}
