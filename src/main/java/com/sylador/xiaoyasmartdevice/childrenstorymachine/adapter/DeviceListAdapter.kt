/*
 * Shows each of the account's devices as a card labelled with the owning child's name. The card
 * shows battery state when the device is online or an offline tag otherwise, a highlighted
 * background when selected, and an avatar image. convert hands each item to bindData, which reads
 * the child list from the account service for every row.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import analytics.ServiceManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineBatteryHelper
import com.sylador.xiaoyasmartdevice.data.bean.Attr
import com.sylador.xiaoyasmartdevice.data.bean.BatteryInfo
import com.sylador.xiaoyasmartdevice.data.bean.Device
import com.sylador.xiaoyasmartdevice.view.BatteryView
import com.ximalaya.ting.android.framework.util.ImageEngine
import com.ximalaya.ting.kid.domain.model.account.Child

/**
 * 宝宝设备列表，显示在线状态、电量和选中状态
 */
class DeviceListAdapter : BaseQuickAdapter<Device, DeviceListAdapter.Holder>(
    R.layout.item_device_list
) {
    /**
     * 获取宝宝名称
     * @param device
     * @return 宝宝id对应的宝宝名称
     */
    private fun getDeviceName(device: Device): String? {
        // Searches the account's children in order for the device's baby_id and returns null when
        // none matches, in which case the label reads only the suffix.
        var name: String? = null
        val childList: List<Child> = ServiceManager.getInstance().getAccount().children
        val babyId: Long = device.baby_id
        for (child in childList) {
            if (babyId == child.id) {
                name = child.name
                break
            }
        }
        return name
    }

    private fun bindData(holder: Holder, device: Device) {
        holder.setText(R.id.tv_device_name, getDeviceName(device).orEmpty() + "的设备")
        if (device.online_status == 1) {
            holder.setVisible(R.id.ll_online, true)
            val batteryView: BatteryView = holder.getView<BatteryView>(R.id.battery_view)
            val batteryInfo: BatteryInfo? = device.battery_info
            // Shows charging unless battery info is present with battery_status 0, so a device
            // sending no battery info appears charging at capacity 0.
            batteryView.setCharging(
                !(batteryInfo != null && batteryInfo.battery_status == 0)
            )
            val batteryInfo1: BatteryInfo? = device.battery_info
            batteryView.setProcess(
                ChildMachineBatteryHelper.INSTANCE.getBatteryProcess(if (batteryInfo1 != null) batteryInfo1.battery_capacity else 0)
            )
            holder.setVisible(R.id.tv_offline, false)
        } else {
            holder.setVisible(R.id.ll_online, false)
            holder.setVisible(R.id.tv_offline, true)
        }
        // Selection comes from the item's isSelected flag; both branches set the icon and
        // background, so recycled rows never keep a stale highlight.
        if (device.isSelected) {
            holder.setVisible(R.id.iv_selected_icon, true)
            holder.setBackgroundResource(
                R.id.cl_device_list_item,
                R.drawable.bg_device_list_selected
            )
        } else {
            holder.setVisible(R.id.iv_selected_icon, false)
            holder.setBackgroundResource(
                R.id.cl_device_list_item,
                R.drawable.bg_device_list_unselected
            )
        }
        // With no attr the URL passed is null; R.drawable.app_bobo_ball_on_line is passed
        // alongside as the default image.
        val attr: Attr? = device.attr
        ImageEngine.getInstance()
            .loadImage(
                if (attr != null) attr.avatar else null,
                R.drawable.app_bobo_ball_on_line,
                holder.mDeviceIcon
            )
    }

    override fun convert(holder: Holder, item: Device) {
        bindData(holder, item)
    }

    /**
     * Caches the icon and name views once per row; itemView is cast to ViewGroup, so the row
     * layout's root must be one.
     */
    inner class Holder(itemView: View) : BaseViewHolder(itemView) {
        var mDeviceIcon: ImageView
        var mDeviceName: TextView

        init {
            val group = itemView as ViewGroup
            mDeviceIcon = group.findViewById(R.id.iv_device_icon)
            mDeviceName = group.findViewById(R.id.tv_device_name)
        }
    }
}
