/*
 * One audio item with its title, ids, cover and artist. Gson writes each renamed field under its
 * snake_case name and also reads the camelCase alternate.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Item(
    var title: String = "",

    @SerializedName(value = "audio_id", alternate = ["audioId"])
    var audioId: String = "",

    @SerializedName(value = "sub_title", alternate = ["subTitle"])
    var subTitle: String = "",

    @SerializedName(value = "cover_img_url", alternate = ["coverImgUrl"])
    var coverImgUrl: String? = null,

    var artist: Artist? = null
) {
    /**
     * String fields are quoted but coverImgUrl is not, so a null cover prints as null.
     */
    override fun toString(): String {
        return "Item(title='$title', audioId='$audioId', subTitle='$subTitle', coverImgUrl=$coverImgUrl, artist=$artist)"
    }
}
