/*
 * Mutable data holder kept through shrinking, pairing device and user identifiers with an optional
 * XxmBabyInfo list.
 */
package com.sylador.xiaoyasmartdevice.reversecontrol.model

import androidx.annotation.Keep

@Keep
class BabyThirdInfo {
    var device_id: String = ""
    var third_user_id: Int = 0
    var sub: List<XxmBabyInfo>? = null
    var ptf_id: String = ""
}
