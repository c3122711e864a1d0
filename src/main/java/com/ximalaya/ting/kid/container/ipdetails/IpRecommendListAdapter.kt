/*
 * Shows a horizontal row of IP covers and titles, reporting each bind and click to a shared
 * listener as an IP_WALL item from KidContentListAdapter.
 */
package com.ximalaya.ting.kid.container.ipdetails

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.ip.IpWallComponentDataBean
import app.recycler.item.ItemWrapper
import app.core.ImageUrlResizer
import app.util4.ImageUtil

class IpRecommendListAdapter : BaseQuickAdapter<IpWallComponentDataBean, BaseViewHolder>(R.layout.kid_item_ip_recommend) {

    var clickListener: KidContentListAdapter.OnItemContentClickListener? = null

    override fun convert(holder: BaseViewHolder, item: IpWallComponentDataBean) {
        // This fires on every bind, including rebinds of recycled holders, so the listener can see
        // the same item more than once.
        clickListener?.onItemBind(ItemWrapper(item, KidContentListAdapter.VType.IP_WALL))
        // The bound bean is kept as the view tag so it can be read back from the view alone.
        holder.itemView.tag = item
        holder.itemView.setOnClickListener {
            clickListener?.onItemClick(it, ItemWrapper(item, KidContentListAdapter.VType.IP_WALL))
        }

        val cover = holder.getView<ImageView>(R.id.iv_cover)
        val text = holder.getView<TextView>(R.id.tv_title)

        ImageUtil.loadUrlWithPlaceholders(
            cover, ImageUrlResizer.resizeThumb(item.smallIpCoverPath),
            placeholderRes = R.drawable.host_default_album, sizeRes = R.drawable.host_default_album
        )
        text.text = item.contentName
    }
}
