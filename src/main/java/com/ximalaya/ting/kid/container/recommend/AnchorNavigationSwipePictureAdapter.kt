/*
 * Shows anchor navigation images at the fixed dp size given by AnchorNavigationInfo, with a bottom
 * gap between items inside each group of spanCount positions. The row at selectedPosition shows
 * imageFocus and the others show imageNormal. A click moves the selection, calls onItemClick and
 * reports with false, and each bind reports with true.
 */
package com.ximalaya.ting.kid.container.recommend

import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.recommend.AnchorNavigationInfo
import com.ximalaya.ting.kid.domain.model.recommend.TAnchorModel
import app.home.floating.HomeTracker
import app.util4.ImageUtil
import app.util3.ViewUtils

/**
 * 主播导航图片滑动列表adapter
 */
class AnchorNavigationSwipePictureAdapter(private val pageCard: AgePageView.PageCard,
                                          private val recommendCItem: RecommendCItem,
                                          private val pictureInfo: AnchorNavigationInfo,
                                          private val onItemClick: (position: Int, item: TAnchorModel) -> Unit,
                                          private var selectedPosition: Int,
                                          private val spanCount: Int
) : BaseQuickAdapter<TAnchorModel, BaseViewHolder>(R.layout.item_anchor_navigation_swipe_picture) {

    override fun convert(helper: BaseViewHolder, item: TAnchorModel) {
        val itemIv = helper.getView<ImageView>(R.id.iv_image)
        val width = BaseUtil.dp2px(context, pictureInfo.imageWidth)
        val height = BaseUtil.dp2px(context, pictureInfo.imageHeight)
        ViewUtils.setCornerRadius(itemIv, BaseUtil.dp2px(TingApplication.getAppContext(), 8))
        val lp = itemIv.layoutParams as ViewGroup.MarginLayoutParams
        lp.width = width
        lp.height = height
        // The last position of each group gets no bottom margin. With spanCount 3, positions 2, 5
        // and 8 get 0 and the others get 10 dp, and a span of one never gets a margin.
        if (spanCount == 1 || helper.layoutPosition % spanCount == spanCount - 1){
            lp.bottomMargin = BaseUtil.dp2px(TingApplication.getAppContext(), 0)
        }else{
            lp.bottomMargin = BaseUtil.dp2px(TingApplication.getAppContext(), 10)
        }
        itemIv.layoutParams = lp
        ImageUtil.loadUrlWithPlaceholder(itemIv, if (selectedPosition == helper.layoutPosition) item.imageFocus else item.imageNormal, placeholderRes = R.drawable.ic_cover_default_horizontal)
        // layoutPosition is read at click time, and the selection moves before onItemClick runs.
        itemIv.setOnClickListener {
            if (OneClickHelper.getInstance().onClick(it)) {
                setSelectedPosition(helper.layoutPosition)
                onItemClick.invoke(helper.layoutPosition, item)
                HomeTracker.trackModuleOrderTag(recommendCItem, pageCard, false, helper.layoutPosition + 1, item.dataTag)
            }
        }
        // Positions are reported one-based.
        HomeTracker.trackModuleOrderTag(recommendCItem, pageCard, true, helper.layoutPosition + 1, item.dataTag)
    }

    /**
     * A call with the current index returns early. Otherwise both the old and new rows are
     * rebound, and the attached RecyclerView is scrolled so the new selection comes into view.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition == position) return
        val oldPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
        recyclerView.scrollToPosition(selectedPosition)
    }
}
