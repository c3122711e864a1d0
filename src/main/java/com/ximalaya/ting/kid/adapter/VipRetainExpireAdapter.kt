/*
 * Binds retention albums to VIP album cards. Each card shows the cover with a recent-listen label
 * and the original price formatted as "¥ x". The price and its tag are hidden when the price is
 * missing or blank.
 */
package com.ximalaya.ting.kid.adapter

import app.util3.SubscriptionHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.VipRetentionAlbumBean
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo

class VipRetainExpireAdapter : BaseQuickAdapter<VipRetentionAlbumBean, BaseViewHolder>(R.layout.item_vip_album) {

    override fun convert(holder: BaseViewHolder, item: VipRetentionAlbumBean) {
        // A recently listened album is flagged with label type 999; a play count of -1 hides the counter.
        holder.getView<AlbumTagImageLayout>(R.id.iv_album_cover).setAlbumInfo(AlbumTagInfo(
                cover = item.picture,
                playTimes = -1L,
                labelType = if (item.recentListen) 999 else 0)
        )
        // A price that cannot be parsed as a number is formatted as 0. It is still shown, because
        // only a null or blank string hides the views.
        val priceText = SubscriptionHelper.formatPrice(item.originPrice?.toFloatOrNull() ?: 0f)
        val price = String.format("¥ %s", priceText)
        holder.setText(R.id.tv_vip_week_price, price)
        // The tag and the price are hidden or shown together under the same condition.
        holder.setGone(R.id.tv_vip_week_tag,
                item.originPrice.isNullOrBlank())
        holder.setGone(R.id.tv_vip_week_price,
                item.originPrice.isNullOrBlank())
    }

}
