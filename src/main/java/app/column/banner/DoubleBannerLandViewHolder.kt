package app.column.banner

import androidx.recyclerview.widget.RecyclerView
import app.binding.DualBannerBinding

/**
 * Exposes DualBannerBinding so the adapter binds banner (left items) and banner2 (right items).
 */
class DoubleBannerLandViewHolder(val binding: DualBannerBinding)
    : RecyclerView.ViewHolder(binding.root)
