/*
 * Holds a speaker's battery capacity and status, read from snake_case or camelCase JSON keys. Both
 * default to -1, which Gson keeps when a key is absent because the all-default constructor lets it
 * start from these values.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SpeakerPower(
      @SerializedName(value = "battery_capacity", alternate = ["batteryCapacity"])
      val batteryCapacity: Int = -1,
      @SerializedName(value = "battery_status", alternate = ["batteryStatus"])
      val batteryStatus: Int = -1
)
