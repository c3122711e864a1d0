/*
 * Describes one entry in a multi-type Wi-Fi list: itemType picks one of the four companion
 * constants as the row kind, while the password and connected flag stay mutable after creation.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
data class WifiItemBean(
    val wifiName: String? = null,
    val wifiLevel: Int? = null,
    var wifiPassword: String? = null,//需要填写的密码
    var isConnected: Boolean = false,//是否连接WiFi
    override val itemType: Int
) : MultiItemEntity {

    companion object{
        const val ITEM = 1

        const val FIRST_TITLE = 2

        const val SECOND_TITLE = 3

        const val ITEM_5G = 4
    }

}
