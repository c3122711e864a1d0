/*
 * Describes one device, with every field defaulted so it can be built with no arguments.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class Device(
    val ability: Ability? = null,
    val attr: Attr? = null,
    var battery_info: BatteryInfo? = null,
    val client_id: String = "",
    val create_dt: String = "",
    val is_ws_version: Boolean = false,
    val mac: String = "",
    val name: String = "",
    var online_status: Int = 0,
    val product_id: String = "",
    val product_name: String = "",
    val rom_version: String = "",
    val sn: String = "",
    val speaker_id: Int = 0,
    val speaker_version: String = "",
    val ssid: String = "",

    val baby_id: Long = 0,

    var itemType: Int = 0,

    var isSelected: Boolean = false//是否选中

) {
    /**
     * Codes for online_status and itemType; these are plain val, not const.
     */
    companion object {
        val DEVICE_STATUS_OFFLINE = 0
        val DEVICE_STATUS_ONLINE = 1

        val ITEM_TYPE_SMART_READ = 1
        val ITEM_TYPE_PHONE_STORY = 2
        val ITEM_TYPE_BA_JI = 3
    }
}
