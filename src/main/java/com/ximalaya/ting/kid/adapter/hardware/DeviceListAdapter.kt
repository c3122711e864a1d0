/*
 * Binds each device to a card that is 43% of the screen width, showing its name and resized
 * avatar. Smart-read devices hide the mask, offline label and battery views and stop there. Other
 * devices show battery state when online_status is 1 and show an offline label otherwise.
 */
package com.ximalaya.ting.kid.adapter.hardware

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineBatteryHelper
import com.sylador.xiaoyasmartdevice.data.bean.Device
import com.sylador.xiaoyasmartdevice.view.BatteryView
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import app.util4.ScreenUtils

class DeviceListAdapter :
    BaseQuickAdapter<Device, BaseViewHolder>(R.layout.item_device) {

    override fun convert(holder: BaseViewHolder, item: Device) {

        val width = ScreenUtils.getScreenWidth()
        val clContainer = holder.getView<ConstraintLayout>(R.id.clContainer)
        val layoutParams = clContainer.layoutParams
        // Example: a 1080px wide screen gives 464.4, which is truncated to 464px.
        layoutParams.width = (width * 0.43).toInt()
        clContainer.layoutParams = layoutParams

        holder.setText(
            R.id.tvDevice,
            item.attr?.name
        )
        ImageUtil.loadImage(
            holder.getView<ImageView>(R.id.ivPic) as ImageView,
            ImageUrlResizer.resizeThumb(item.attr?.avatar)
        )

        // Smart-read items hide the mask and offline label here and stop.
        if (item.itemType == Device.ITEM_TYPE_SMART_READ) {
            holder.setVisible(R.id.ivMask, false)
            holder.setVisible(R.id.tvChildListOffLine, false)
            // setGone removes the battery views from layout, whereas setVisible(false) only makes
            // a view invisible. The else branch restores the battery views because holders are
            // recycled.
            holder.setGone(R.id.battery_view, true)
            holder.setGone(R.id.tvBatteryCapacity, true)
            return
        } else {
            holder.setGone(R.id.battery_view, false)
            holder.setGone(R.id.tvBatteryCapacity, false)
        }
        if (item.online_status == 1) {
            holder.setVisible(R.id.ivMask, true)
            val batteryView = holder.getView<BatteryView>(R.id.battery_view)
            // Any value other than a battery_status of 0 is shown as charging, and that includes
            // missing battery_info.
            batteryView.setCharging(!(item.battery_info?.battery_status == 0))
            batteryView.setProcess(
                ChildMachineBatteryHelper.INSTANCE.getBatteryProcess(
                    item.battery_info?.battery_capacity ?: 0
                )
            )
            holder.setVisible(R.id.tvChildListOffLine, false)

            // 不显示电量百分比
            if (item.product_id == "S_PROD8_2288") {
                // Other online devices show the capacity as text, and missing battery_info is
                // shown as "0%".
                holder.setVisible(R.id.tvBatteryCapacity, false)
            } else {
                holder.setVisible(R.id.tvBatteryCapacity, true)
                holder.setText(
                    R.id.tvBatteryCapacity,
                    "${item.battery_info?.battery_capacity ?: 0}%"
                )
            }
        } else {
            // When the device is offline, the mask is hidden and the offline label is shown, while
            // the battery views stay in layout from the branch above.
            holder.setVisible(R.id.ivMask, false)
            holder.setVisible(R.id.tvChildListOffLine, true)
        }
    }
}
