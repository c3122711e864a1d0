/*
 * Gson-mapped speaker record kept through shrinking; its online status is read from either the
 * snake_case or the camelCase JSON key.
 */
package com.sylador.xiaoyasmartdevice.reversecontrol.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ControlSpeakerInfo {
    var sn: String = ""
    var name: String = ""

    @SerializedName(value = "online_status", alternate = ["onlineStatus"])
    var onlineStatus: Int = 0

}
