/*
 * Immutable device details; implements Serializable so instances can go through Java object
 * serialization.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DeviceDetail(
    val product_id: String,
    val rom_version: String,
    val sn: String,
    val speaker_version: String,
    val speaker_pic: String
) : Serializable
