package com.ximalaya.ting.kid.container.welrevik

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 儿童哄睡模式的时间设置信息
 */
@Keep
data class KidSleepModeTimeInfo (
    @SerializedName("begin_hh:min")var begin_hh: String? = null,
    var duration_min: String? = null,
    var desc: String? = null,
    var version: String? = null,
    val multipleTimes:List<KidSleepModeBean>? = emptyList()
)
