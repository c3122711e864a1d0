/*
 * Groups Bluetooth, player, playing, power and speaker state into one immutable value.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class PlayDetail(
    val bluetooth: BluetoothX,
    val player: Player,
    val playing: Playing,
    val power: Power,
    val speaker: Speaker
)
