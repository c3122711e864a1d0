/*
 * Binds a list of LelinkServiceInfo entries to rows that each show a name taken from the entry,
 * and forwards row taps to one OnItemClickListener set through setOnItemClickListener. The list is
 * held by reference, so a caller that changes it must notify the adapter itself.
 */
package com.albera.xmdisney.module.projection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.ximalaya.ting.android.xmtrace.PluginAgent
import com.ximalaya.ting.kid.ort.R

class CastScreenDeviceListAdapter(private var deviceList: List<LelinkServiceInfo>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: OnItemClickListener? = null

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount() = deviceList?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DeviceVH) {
            // Shows the b of the entry's b, or an empty string when the list, the entry or either
            // value is null.
            holder.deviceNameTv.text = deviceList?.get(position)?.b?.b ?: ""
            holder.itemView.setOnClickListener {
                PluginAgent.click(it)
                // The entry is looked up again when the row is tapped, not taken from bind time.
                val info = deviceList?.get(position)
                listener?.onItemClick(info, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.projection_device_item, parent, false)
        return DeviceVH(view)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(device: LelinkServiceInfo?, position: Int)
    }

    class DeviceVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var deviceNameTv: TextView = itemView.findViewById(R.id.deviceNameTv)
    }
}
