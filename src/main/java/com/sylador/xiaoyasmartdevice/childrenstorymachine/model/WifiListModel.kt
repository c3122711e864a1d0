package com.sylador.xiaoyasmartdevice.childrenstorymachine.model

class WifiListModel : Comparable<WifiListModel> {
    var wifiName: String? = null
    var wifiPassword: String? = null
    var timeStamp: Long = 0
    /**
     * Newest timestamp sorts first. Equal timestamps return -1, never 0.
     */
    override fun compareTo(other: WifiListModel): Int {
        return if (timeStamp >= other.timeStamp) {
            -1
        } else { 1 }
    }
}
