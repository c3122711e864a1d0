/*
 * Binds horizontal list items for dubbing segments, each showing a rounded cover image, the
 * segment title and the images of the first two roles. Each bind reports the segment to the select
 * listener with true. A click opens the dubbing details and reports the segment again with false,
 * so the listener hears about both displays and taps.
 */
package com.ximalaya.ting.kid.container.dubbing

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.dubbing.IpSegmentInfo
import app.core.ImageUrlResizer
import app.navigation.Navigator
import app.util4.ImageUtil
import app.util3.ViewUtils

class IpDubbingSegmentListAdapter : BaseQuickAdapter<IpSegmentInfo, BaseViewHolder>(
    R.layout.dubbing_ip_segment_list_item
) {
    /**
     * Defaults to a no-op, so binding works before setOnSelectListener is called.
     */
    private var onSelectListener: (isShow: Boolean, segmentId: Long) -> Unit = { _, _ -> }

    override fun convert(holder: BaseViewHolder, item: IpSegmentInfo) {
        // This fires on every bind, including rebinds of recycled items, so the same segment id
        // can be reported more than once.
        onSelectListener(true, item.segmentId)
        val bgImage = holder.getView<ImageView>(R.id.segment_iv)
        val mUrl = ImageUrlResizer.resize(item.coverPath)
        ImageUtil.loadImage(bgImage, mUrl, R.drawable.default_photo, R.drawable.default_photo)
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Outer edges get 16dp and the gaps between items 6dp on each side. A single-item list
        // gets 16dp on both sides, since position 0 is also the last position.
        params.marginEnd = BaseUtil.dp2px(context, if (holder.bindingAdapterPosition == itemCount - 1) 16f else 6f)
        params.marginStart = BaseUtil.dp2px(context, if (holder.bindingAdapterPosition == 0) 16f else 6f)
        holder.itemView.layoutParams = params
        val hmImage = holder.getView<ImageView>(R.id.role_1_civ)
        // A segment with fewer than two roles passes a null image url through getOrNull instead of
        // failing on the index.
        ImageUtil.loadImage(hmImage, item.ipRoleList?.getOrNull(0)?.roleImg)
        val roleImage = holder.getView<ImageView>(R.id.role_2_civ)
        ImageUtil.loadImage(roleImage, item.ipRoleList?.getOrNull(1)?.roleImg)
        ViewUtils.setCornerRadius(bgImage, BaseUtil.dp2px(context, 10f))
        holder.getView<TextView>(R.id.segment_tv).text = item.segmentTitle
        holder.itemView.setOnClickListener { view ->
            handleItemClick(item, this, view)
        }
    }

    fun setOnSelectListener(listener: (isShow: Boolean, segmentId: Long) -> Unit) {
        onSelectListener = listener
    }

    companion object {
        private fun handleItemClick(item: IpSegmentInfo, adapter: IpDubbingSegmentListAdapter, view: View) {
            val activity = TingApplication.getInstance().currentActivity
            // Navigation happens only when the app's current activity is a KidActivity, but the
            // listener below is notified either way.
            if (activity is KidActivity) {
                Navigator.openDubbingDetails(activity, item.segmentId)
            }
            adapter.onSelectListener(false, item.segmentId)
        }
    }
}
