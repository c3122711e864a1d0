/*
 * Gson model whose begin_hh field reads the "begin_hh:min" key; @Keep preserves the field names
 * that Gson reflects on.
 */
package com.ximalaya.ting.kid.container.welrevik

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class KidSleepModeBean(
    @SerializedName("begin_hh:min")
     var begin_hh: String? = null,
    var duration_min: String? = null,
)
