/*
 * Holds a device's battery capacity and status as two mutable integers.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class BatteryInfo(
    var battery_capacity: Int, //电池容量
    var battery_status: Int //电池状态
)
