/*
 * Binds each hobby tag into a cell with its name and thumbnail, and styles the cell from the
 * item's own checked flag. Checked items get an orange background, bold black text and a visible
 * top check layer; unchecked items get a white background and regular gray text. A tap flips the
 * flag on the bean through toggleChecked, which redraws the whole list, and then reports the item
 * to itemClickListener.
 */
package com.ximalaya.ting.kid.container.newuserflow

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.domain.model.newuser.HobbyTagBean
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import app.util4.ResourceUtils

class SelectHotIpAdapter : BaseQuickAdapter<HobbyTagBean, BaseViewHolder>(R.layout.fragment_select_hot_ip_new_item) {

    /**
     * Runs after the tap has flipped item.checked, so it receives the new state.
     */
    public var itemClickListener: Function1<HobbyTagBean, Unit>? = null
    public var bindListener: Function1<HobbyTagBean, Unit>? = null

    override fun convert(holder: BaseViewHolder, item: HobbyTagBean) {
        val tagNameTv = holder.getView<TextView>(R.id.hip_site_info)
        tagNameTv.text = item.tagName
        val thumbIconImageView: ImageView = holder.getView(R.id.mThumb)
        ImageUtil.loadRequest(
            thumbIconImageView,
            ImageUrlResizer.resizeThumb(item.imageUrl),
            crossfade = true
        )

        thumbIconImageView.setBackgroundResource(
            if (item.checked) R.drawable.background_orange_r10 else R.drawable.background_white_r10
        )

        if (item.checked) {
            tagNameTv.typeface = Typeface.DEFAULT_BOLD
            tagNameTv.setTextColor(ResourceUtils.getColor(R.color.text_black))
        } else {
            tagNameTv.typeface = Typeface.DEFAULT
            tagNameTv.setTextColor(ResourceUtils.getColor(R.color.text_content_regular2))
        }

        holder.setGone(R.id.mTopCheckBgFl, !item.checked)

        // The click handler is set again on each bind, so it acts on the item now bound to this
        // recycled holder.
        holder.itemView.setOnClickListener {
            toggleChecked(item)
            itemClickListener?.invoke(item)
        }

        // Runs on every bind. After a toggle redraws the list, it fires for each rebound row, not
        // only the tapped one.
        bindListener?.invoke(item)

    }

    @SuppressLint("NotifyDataSetChanged")
    fun toggleChecked(bean: HobbyTagBean) {
        // The selection lives in the bean. The full refresh rebinds the rows, so the styling
        // follows the data: an unchecked tag turns bold and orange on its next bind.
        bean.checked = !bean.checked
        notifyDataSetChanged()
    }
}
