/*
 * Holds a battery reading as two mutable integers: capacity and status.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class Power(
    var batteryCapacity: Int,
    var batteryStatus: Int
)
