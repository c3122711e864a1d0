/*
 * Binds album cards with a rounded cover loaded from a resized thumbnail, a formatted original
 * price, and a tag shown only for recently listened albums.
 */
package com.ximalaya.ting.kid.container.vip

import android.widget.ImageView
import app.core.ImageUrlResizer
import app.util3.SubscriptionHelper
import app.util3.ViewUtils
import app.util4.ImageUtil
import app.util4.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.VipRetentionAlbumBean

class VipRetainExpireAdapterV3 : BaseQuickAdapter<VipRetentionAlbumBean, BaseViewHolder>(
    R.layout.item_vip_recommend_layout_v3
) {
    override fun convert(holder: BaseViewHolder, item: VipRetentionAlbumBean) {
        val trackCover = holder.getView<ImageView>(R.id.iv_cover)
        ViewUtils.setCornerRadius(trackCover, ResourceUtils.getDimensionPixelSize(R.dimen.item_use_rv_placeholder_radius))
        // A null picture is passed on as null, without resizing.
        ImageUtil.loadRequest(trackCover, item.picture?.let {
            ImageUrlResizer.resizeThumb(it)
        })

        // A null, blank or unparsable originPrice is shown as 0; a blank one is hidden below.
        holder.setText(
            R.id.tv_video_img_layout_play_times,
            SubscriptionHelper.formatPrice(item.originPrice?.toFloatOrNull() ?: 0f)
        )

        // A null or blank price hides both the title view and the price view.
        val priceIsNull = item.originPrice.isNullOrBlank()
        holder.setGone(R.id.tv_title, priceIsNull)
        holder.setGone(R.id.tv_video_img_layout_play_times, priceIsNull)

        // The hot-tag view is shown only when recentListen is true.
        if (item.recentListen) {
            holder.setGone(R.id.tv_video_img_layout_hot_tag, false)
        } else {
            holder.setGone(R.id.tv_video_img_layout_hot_tag, true)
        }
    }
}
