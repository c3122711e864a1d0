/*
 * Draws a sectioned Wi-Fi list for a multi-type adapter. init registers four item types across two
 * layouts, and convert fills each row according to its view type. Types 1 and 4 are network rows,
 * enabled and disabled, and types 2 and 3 are section headers sharing one layout. getWifiSignalId
 * turns a row's wifiLevel into one of five signal icons.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.childrenstorymachine.bean.WifiItemBean

import app.util4.ResourceUtils

class WifiListAdapter(data: MutableList<WifiItemBean>?) :
    BaseMultiItemQuickAdapter<WifiItemBean, BaseViewHolder>(data) {
    override fun convert(holder: BaseViewHolder, item: WifiItemBean) {
        // The view type comes from each WifiItemBean, and types without a branch are left unbound.
        when (holder.itemViewType) {
            // 可连接的 wifi
            1 -> {
                holder.setText(R.id.tv_wifi_name, item.wifiName)
                holder.setEnabled(R.id.tv_wifi_name, true)
                holder.setTextColor(R.id.tv_wifi_name, ResourceUtils.getColor(R.color.color_D9111432))
                holder.setImageResource(R.id.iv_wifi_signal, getWifiSignalId(item.wifiLevel))
                // The connected label appears only on type 1 rows. Type 4 rows never touch it.
                if (item.isConnected) {
                    holder.setGone(R.id.tv_already_connect, false)
                } else {
                    holder.setGone(R.id.tv_already_connect, true)
                }
            }

            // 可连接列表的标题
            2 -> {
                // The first header hides its divider line. The second header, type 3, shows it to
                // separate the two sections.
                holder.setGone(R.id.line, true)
                holder.setText(
                    R.id.tv_title_display, ResourceUtils.getString2(
                        R.string.dialog_can_connect_2_4
                    )
                )
            }

            // 不可连接列表的标题
            3 -> {
                holder.setGone(R.id.line, false)
                holder.setText(
                    R.id.tv_title_display, ResourceUtils.getString2(
                        R.string.dialog_can_not_connect_5
                    )
                )
            }

            // 不可连接的 wifi
            4 -> {
                holder.setText(R.id.tv_wifi_name, item.wifiName)
                holder.setEnabled(R.id.tv_wifi_name, false)
                holder.setTextColor(R.id.tv_wifi_name, ResourceUtils.getColor(R.color.color_73111432))
                holder.setImageResource(R.id.iv_wifi_signal, getWifiSignalId(item.wifiLevel))
            }
        }
    }

    /**
     * Levels map to icons in bands five units wide. For example, -57 falls in (-60, -55] and gets
     * signal2, -70 gets signal0, and -40 or null keeps signal4.
     */
    private fun getWifiSignalId(wifiLevel: Int?): Int {
        var resId: Int
        resId = R.drawable.ic_wifi_signal4
        // Only levels at or below -50 enter the band checks. Higher levels and null skip them and
        // keep the full-signal icon.
        if (wifiLevel != null && wifiLevel <= -50) {
            resId = if (wifiLevel <= -50 && wifiLevel > -55) {
                R.drawable.ic_wifi_signal3
            } else if (wifiLevel <= -55 && wifiLevel > -60) {
                R.drawable.ic_wifi_signal2
            } else if (wifiLevel <= -60 && wifiLevel > -65) {
                R.drawable.ic_wifi_signal1
            } else if (wifiLevel <= -65) {
                R.drawable.ic_wifi_signal0
            } else {
                R.drawable.ic_wifi_signal4
            }
        }
        return resId
    }

    /**
     * The item types must be registered before any rows are bound, because each type needs a
     * layout. Types 1 and 4 share the network layout, and types 2 and 3 share the header layout.
     */
    init {
        addItemType(
            1,
            R.layout.item_story_layout_adapter_wifi_list
        )
        addItemType(
            2,
            R.layout.item_story_layout_adapter_wifi_list_head
        )
        addItemType(
            3,
            R.layout.item_story_layout_adapter_wifi_list_head
        )
        addItemType(
            4,
            R.layout.item_story_layout_adapter_wifi_list
        )
    }
}
