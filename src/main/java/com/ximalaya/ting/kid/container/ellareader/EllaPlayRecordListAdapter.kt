/*
 * Binds each played book into a horizontally scrolling row. Each item shows a cover with mixed
 * corner radii, a title, a pay-type tag, and a leading margin that sets the first item apart. Each
 * bind reports the item to HomeTracker with true. A tap opens the detail page by bookCode when the
 * top activity is a BaseActivity, then reports again with false. Both reports set readBookId to
 * bookCode.
 */
package com.ximalaya.ting.kid.container.ellareader

import app.navigation.Navigator
import app.util2.LandModeHelper
import app.util3.SubscriptionHelper
import app.home.floating.HomeTracker
import coil.transform.RoundedCornersTransformation
import app.util4.ImageUtil

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.request.ImageRequest

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.ella.QuanoZoItemInfo
import com.ximalaya.ting.kid.fragmentui.BaseActivity

class EllaPlayRecordListAdapter(
        private val recommendCItem: RecommendCItem,
        private val pageCard: AgePageView.PageCard?
) : BaseQuickAdapter<QuanoZoItemInfo, BaseViewHolder>(R.layout.item_ella_play_record_layout) {

    override fun convert(holder: BaseViewHolder, item: QuanoZoItemInfo) {
        val iv: ImageView = holder.getView(R.id.iv_adapter_book_pic)
        // The 1f multiply turns the integer dp values into Floats. Top-left and bottom-right get
        // 4dp, while top-right and bottom-left get 8dp.
        val topLeftCornerRadius = BaseUtil.dp2px(context, 4f) * 1f
        val topRightCornerRadius = BaseUtil.dp2px(context, 8f) * 1f
        val bottomRightCornerRadius = BaseUtil.dp2px(context, 4f) * 1f
        val bottomLeftCornerRadius = BaseUtil.dp2px(context, 8f) * 1f
        val roundedCornersTransformation =
                RoundedCornersTransformation(topLeft = topLeftCornerRadius, topRight = topRightCornerRadius, bottomLeft = bottomLeftCornerRadius, bottomRight = bottomRightCornerRadius)
        // The request is only built here. The load starts later at executeRequest, after the
        // margin and the tag are set.
        val imageRequestBuilder = ImageRequest.Builder(TingApplication.getAppContext())
                .data(item.coverUrl)
                .target(iv)
                .placeholder(R.drawable.album_cover_default_big)
                .error(R.drawable.album_cover_default_big)
                .transformations(roundedCornersTransformation)

        val itemView = holder.itemView
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        // The first item's start margin depends on orientation: 48dp in landscape and 16dp
        // otherwise. Every later item gets 12dp as the gap to its neighbour. Every branch sets the
        // margin, so a recycled view never keeps the value from its old position.
        if (holder.bindingAdapterPosition == 0) {
            if (LandModeHelper.isLandscapeMode()) {
                layoutParams.marginStart = BaseUtil.dp2px(TingApplication.getAppContext(), 48f)
            } else {
                layoutParams.marginStart = BaseUtil.dp2px(TingApplication.getAppContext(), 16f)
            }
        } else {
            layoutParams.marginStart = BaseUtil.dp2px(TingApplication.getAppContext(), 12f)
        }
        // Setting the params back makes the item view request layout with the changed margin.
        itemView.layoutParams = layoutParams
        val layout: LinearLayout = holder.getView(R.id.fl_adapter_book_img)
        SubscriptionHelper.addTagImage(layout, item.payType)

        ImageUtil.executeRequest(imageRequestBuilder)

        val tvTitle = holder.getView<TextView>(R.id.tv_adapter_book_name)
        tvTitle.text = item.bookName

        // The listener is replaced on each bind, so a click always uses the item this holder shows
        // now.
        holder.itemView.setOnClickListener { onBookClick(item, this, holder, it) }
        HomeTracker.trackModuleWithExtras(recommendCItem, pageCard, holder.bindingAdapterPosition, true, mutableMapOf<String, String?>().apply {
            put("readBookId", item.bookCode)
        })

    }

    /**
     * The position is read at tap time. If no BaseActivity is on top, nothing opens, but the click
     * is still tracked.
     */
    private fun onBookClick(item: QuanoZoItemInfo, adapter: EllaPlayRecordListAdapter, holder: BaseViewHolder, it: View?) {
        TingApplication.getTingApplication().getTopActivity()?.let {
            if (it is BaseActivity)
                Navigator.openQuanoZoDetail(it, item.bookCode)
        }
        HomeTracker.trackModuleWithExtras(adapter.recommendCItem, adapter.pageCard, holder.bindingAdapterPosition, false, mutableMapOf<String, String?>().apply {
            put("readBookId", item.bookCode)
        })
    }


}
