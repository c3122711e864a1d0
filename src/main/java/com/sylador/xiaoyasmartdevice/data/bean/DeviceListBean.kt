/*
 * Wraps the list of Device entries, exposed as a read-only List.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class DeviceListBean(
    val devices : List<Device>)
