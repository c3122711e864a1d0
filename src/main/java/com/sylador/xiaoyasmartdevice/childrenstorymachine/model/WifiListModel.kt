/*
 * Holds one saved Wi-Fi network's name, password and timestamp, and sorting a list of these puts
 * the largest timestamp first.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.model

class WifiListModel : Comparable<WifiListModel> {
    var wifiName: String? = null
    var wifiPassword: String? = null
    var timeStamp: Long = 0
    /**
     * Newest timestamp sorts first. Equal timestamps return 0.
     */
    override fun compareTo(other: WifiListModel): Int {
        return other.timeStamp.compareTo(timeStamp)
    }
}
