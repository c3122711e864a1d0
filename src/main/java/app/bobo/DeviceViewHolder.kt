/*
 * Holds the inflated device item binding for the adapter's views.
 */
package app.bobo

import androidx.recyclerview.widget.RecyclerView
import app.binding.BoboDeviceItemBinding

class DeviceViewHolder(val binding: BoboDeviceItemBinding) : RecyclerView.ViewHolder(binding.root)
