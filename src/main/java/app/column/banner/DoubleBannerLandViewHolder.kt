package app.column.banner

import androidx.recyclerview.widget.RecyclerView
import app.binding.DualBannerBinding

/**
 * Exposes DualBannerBinding so the adapter binds topBanner and bottomBanner.
 */
class DoubleBannerLandViewHolder(val binding: DualBannerBinding)
    : RecyclerView.ViewHolder(binding.root)
