/*
 * Keeps a capped list of saved WifiListModel records, loaded from XYAccountManager when built and
 * written back after changes. get and put stamp records with a time, re-sort the list by
 * WifiListModel's own ordering, and save it to the hotspot list when mType is 1, otherwise to the
 * wifi list.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.utils

import com.sylador.xiaoyasmartdevice.bleconnect.account.XYAccountManager
import com.sylador.xiaoyasmartdevice.childrenstorymachine.model.WifiListModel
import java.util.Collections

class LruCacheWifiName(val type: Int) {
    var mType: Int = type //0：wifi数据  1：热点数据
    var mCapacity: Int = 10 //长度
    var cache: ArrayList<WifiListModel>

    /**
     * Any type other than 0 or 1 falls back to the wifi list, and a null stored list becomes an
     * empty one.
     */
    init {
        if(type == 0){
            cache = XYAccountManager.getWifiList() ?: ArrayList()
        }else if(type == 1){
            cache = XYAccountManager.getHotspotList() ?: ArrayList()
        }else{
            cache = XYAccountManager.getWifiList() ?: ArrayList()
        }
    }

    /**
     * The primary constructor has already loaded the list, so this only replaces the default
     * capacity of 10.
     */
    constructor(capacityRange: Int, type: Int) : this(type) {
        mType = type
        mCapacity = capacityRange
    }

    // 按下标取出记录，刷新其时间戳后重新排序并保存
    fun get(i: Int): WifiListModel? {
        // An index at or past the end returns null.
        if (i <= cache.size - 1) {
            val model = cache[i]
            for (model1 in cache) {
                if (model1.wifiName.equals(model.wifiName)) {
                    model.timeStamp = System.currentTimeMillis()
                    model1.timeStamp = model.timeStamp
                    Collections.sort(cache)
                    if (mType == 1) XYAccountManager.setHotspotList(cache) else XYAccountManager.setWifiList(cache)
                    return model
                }
            }
        }
        return null
    }

    fun put(currentModel: WifiListModel) {
        var isExist = false
        for (model in cache) {
            if (model.wifiName.equals(currentModel.wifiName)) {
                model.timeStamp = currentModel.timeStamp
                model.wifiPassword = currentModel.wifiPassword
                isExist = true
            }
        }
        if (!isExist) {
            // Only a new name evicts: with 10 of 10 entries, the last entry is removed before
            // adding, so the size is still 10 after sorting.
            if (cache.size >= mCapacity) {
                cache.removeAt(cache.size - 1)
            }
            cache.add(currentModel)
            Collections.sort(cache)
            if (mType == 1) XYAccountManager.setHotspotList(cache) else XYAccountManager.setWifiList(cache)
        }
    }
}
