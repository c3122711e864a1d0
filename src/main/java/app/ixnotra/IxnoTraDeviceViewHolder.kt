/*
 * Holds the inflated item binding for the device card row.
 */
package app.ixnotra

import androidx.recyclerview.widget.RecyclerView
import app.binding.MediaItemBinding

class IxnoTraDeviceViewHolder(val binding: MediaItemBinding) :
    RecyclerView.ViewHolder(binding.root)
