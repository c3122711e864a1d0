/*
 * Wraps one inflated TrackItemBinding so the adapter can reach the device card's views when
 * binding.
 */
package ralbemex

import androidx.recyclerview.widget.RecyclerView
import app.binding.TrackItemBinding

internal class BaJiViewHolder(binding: TrackItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val binding: TrackItemBinding

    init {
        this.binding = binding
    }
}
