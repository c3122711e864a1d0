/*
 * Carries one Bluetooth status string; @Keep keeps code shrinking from removing it.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class Bluetooth(
    val status: String

)
