/*
 * Holds battery capacity and battery status; both stay -1 when the JSON omits them, so a real
 * reading of 0 remains distinguishable.
 */
package com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SpeakerPower(
    @SerializedName("battery_capacity", alternate = ["batteryCapacity"])
    val batteryCapacity: Int = -1,
    @SerializedName("battery_status", alternate = ["batteryStatus"])
    val batteryStatus: Int = -1
)
