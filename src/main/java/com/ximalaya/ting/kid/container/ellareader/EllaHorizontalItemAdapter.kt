/*
 * Binds each book into a grid cell. It loads the cover with mixed corner radii, sets the title and
 * the pay-type tag, and adds a top margin to every row but the first, using columnCount. Each bind
 * reports the item to HomeTracker with true. A tap opens the book's detail page by bookCode and
 * reports again with false. Both reports carry the recommendItem and pageCard given at
 * construction, plus a readBookId extra set to bookCode.
 */
package com.ximalaya.ting.kid.container.ellareader

import app.navigation.Navigator
import app.util3.SubscriptionHelper
import app.home.floating.HomeTracker
import coil.transform.RoundedCornersTransformation
import app.util4.ImageUtil

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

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

/**
 * ella  书籍列表 横向滑动
 */
class EllaHorizontalItemAdapter(
        private val recommendItem: RecommendCItem,
        private val pageCard: AgePageView.PageCard?
) : BaseQuickAdapter<QuanoZoItemInfo, BaseViewHolder>(R.layout.item_ella_horizontal_book_layout) {

    /**
     * Items per row. The position is divided by this to find its row, so it must not be zero.
     * Read on each bind, so rows already on screen keep their margins until rebound.
     */
    var columnCount = 3

    override fun convert(holder: BaseViewHolder, item: QuanoZoItemInfo) {
        val iv: ImageView = holder.getView(R.id.iv_adapter_book_pic)
        // dp2px returns an Int, so multiplying by 1f gives the Float the transformation needs.
        // Top-left and bottom-right get 4dp, and the other two corners get 8dp.
        val topLeftCornerRadius = BaseUtil.dp2px(context, 4f) * 1f
        val topRightCornerRadius = BaseUtil.dp2px(context, 8f) * 1f
        val bottomRightCornerRadius = BaseUtil.dp2px(context, 4f) * 1f
        val bottomLeftCornerRadius = BaseUtil.dp2px(context, 8f) * 1f
        // The request is built on the application context but targets this holder's ImageView. The
        // default cover shows while loading and on failure.
        val imageRequestBuilder = ImageRequest.Builder(TingApplication.getAppContext())
                .data(item.coverUrl)
                .target(iv)
                .placeholder(R.drawable.album_cover_default_big)
                .error(R.drawable.album_cover_default_big)
                .transformations(RoundedCornersTransformation(topLeft = topLeftCornerRadius, topRight = topRightCornerRadius, bottomLeft = bottomLeftCornerRadius, bottomRight = bottomRightCornerRadius))
        ImageUtil.executeRequest(imageRequestBuilder)

        // 动态设置marginTop
        val layoutParams = iv.layoutParams as ConstraintLayout.LayoutParams
        // The row index is the position divided by columnCount, using integer division. With 3
        // columns, positions 0 to 2 give row 0 and no top margin, while position 4 gives row 1 and
        // 16dp. A holder with no position (-1) also divides to 0 in Kotlin, so it gets no margin.
        if (holder.bindingAdapterPosition / columnCount != 0) {
            layoutParams.topMargin = BaseUtil.dp2px(TingApplication.getAppContext(), 16f)
        } else {
            layoutParams.topMargin = 0
        }
        // Setting the params back makes the view request layout with the changed margin.
        iv.layoutParams = layoutParams

        val tvTitle = holder.getView<TextView>(R.id.tv_adapter_book_name)
        tvTitle.text = item.bookName

        val layout: LinearLayout = holder.getView(R.id.fl_adapter_book_img)
        SubscriptionHelper.addTagImage(layout, item.payType)

        // 点击书籍
        holder.itemView.setOnClickListener { onBookClick(item, this, holder, it) }
        // This runs on every bind, so a cell that scrolls back into view and is rebound is
        // reported again.
        HomeTracker.trackModuleWithExtras(recommendItem, pageCard, holder.bindingAdapterPosition, true, mutableMapOf<String, String?>().apply {
            put("readBookId", item.bookCode)
        })
    }

    /**
     * Navigation needs a BaseActivity on top. If there is none, or it is another type, nothing
     * opens, but the click is still tracked. The position is read at tap time, so it reflects the
     * holder's current place in the adapter.
     */
    private fun onBookClick(item: QuanoZoItemInfo, adapter: EllaHorizontalItemAdapter, holder: BaseViewHolder, it: View?) {
        TingApplication.getTingApplication().getTopActivity()?.let {
            if (it is BaseActivity)
                Navigator.openQuanoZoDetail(it, item.bookCode)
        }
        HomeTracker.trackModuleWithExtras(adapter.recommendItem, adapter.pageCard, holder.bindingAdapterPosition, false, mutableMapOf<String, String?>().apply {
            put("readBookId", item.bookCode)
        })
    }
}
