/*
 * Holds a Bluetooth status string and paired devices of unconstrained type Any.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class BluetoothX(
    val pairedDevices: Any,
    val status: String
)
