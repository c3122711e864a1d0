/*
 * Binds each WiFi entry the ball reports to a list row, showing its name from s and a signal icon
 * that getWifiSignalId picks from its r value.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.childrenstorymachine.bean.BoBoBallWifiInfoBean

/**
 * 波波球可选WiFi列表，按信号强度显示图标
 */
class BoBoBallWifiListAdapter(list: MutableList<BoBoBallWifiInfoBean>?) :
    BaseQuickAdapter<BoBoBallWifiInfoBean, BaseViewHolder>(R.layout.item_boboball_wifi, list) {
    /**
     * Picks one of five icons in 5 dBm bands. A null value or one above -50 keeps signal4, -50
     * down to just above -55 gives signal3, and so on down to -65 or less for signal0. For
     * example, -57 falls in the -55 to -60 band and gets signal2.
     */
    private fun getWifiSignalId(rssi: Int?): Int {
        var id = R.drawable.ic_wifi_signal4
        if (rssi != null && rssi <= -50) {
            if (-50 >= rssi && rssi > -55) {
                id = R.drawable.ic_wifi_signal3
            } else if (-55 >= rssi && rssi > -60) {
                id = R.drawable.ic_wifi_signal2
            } else if (-60 >= rssi && rssi > -65) {
                id = R.drawable.ic_wifi_signal1
            } else if (-65 >= rssi) {
                id = R.drawable.ic_wifi_signal0
            }
        }
        return id
    }

    override fun convert(holder: BaseViewHolder, wifiInfo: BoBoBallWifiInfoBean) {
        holder.setText(R.id.tv_wifi_name, wifiInfo.s)
        holder.setImageResource(R.id.iv_wifi_signal, getWifiSignalId(wifiInfo.r))
    }
}
