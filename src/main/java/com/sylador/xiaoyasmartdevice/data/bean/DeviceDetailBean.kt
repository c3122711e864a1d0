/*
 * Carries one device's detail record: baby, device and playback sub-objects, online status and OTA
 * update fields.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class DeviceDetailBean(
    var baby_info: BabyInfo,
    var deviceModel: String,
    var device_detail: DeviceDetail,
    var help: String,
    var logo: String,
    var play_detail: PlayDetail,
    var is_online: Int,
    var outOneKeyListen: Boolean,
    var hiddenOtaUpdate: Boolean,
    var latestSpeakerVersion: String,
    var otaUpdateH5Url: String

)
