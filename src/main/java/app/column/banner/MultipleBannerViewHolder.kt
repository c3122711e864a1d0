/*
 * Holds the BannerBinding whose bannerWrap and multipleBanner views MultipleBannerAdapter binds.
 */
package app.column.banner

import androidx.recyclerview.widget.RecyclerView
import app.binding.BannerBinding

class MultipleBannerViewHolder(val binding: BannerBinding) : RecyclerView.ViewHolder(binding.root)
