/*
 * Lays out anchor navigation images in spanCount equal-width columns, sized from the screen width
 * and an aspect ratio in AnchorNavigationInfo. Each bind shows imageFocus for the row at
 * selectedPosition and imageNormal for the rest, then sends a tracking call with true. A click
 * moves the selection through setSelectedPosition, calls onItemClick and sends the same tracking
 * call with false.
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
import app.util2.LandModeHelper
import app.home.floating.HomeTracker
import app.util4.ImageUtil
import app.util4.ScreenUtils
import app.util3.ViewUtils

class AnchorNavigationFixedPictureAdapter(private val pageCard: AgePageView.PageCard,
                                          private val recommendCItem: RecommendCItem,
                                          private val pictureInfo: AnchorNavigationInfo,
                                          private val spanCount: Int,
                                          private val onItemClick: (position: Int, item: TAnchorModel) -> Unit,
                                          private var selectedPosition: Int
) : BaseQuickAdapter<TAnchorModel, BaseViewHolder>(R.layout.item_anchor_navigation_fixed_picture) {

    private var itemWidth = 0
    private var itemHeight = 0

    override fun convert(helper: BaseViewHolder, item: TAnchorModel) {
        val itemIv = helper.getView<ImageView>(R.id.iv_image)
        val itemVGap = BaseUtil.dp2px(context, 10f)
        val paddingHorizontal = BaseUtil.dp2px(context, if (LandModeHelper.isLandscapeMode()) 24f * 4 else 16f * 2)
        val screenWidth = if (LandModeHelper.isLandscapeMode()) Math.max(ScreenUtils.screenWidth, ScreenUtils.screenHeight) - BaseUtil.getNavigationBarHeight(context) else Math.min(ScreenUtils.screenWidth, ScreenUtils.screenHeight)
        // Landscape uses the long side minus the navigation bar with 96 dp of padding, and
        // portrait uses the short side with 32 dp. Example: with 1080 px, 96 px padding and a 30
        // px gap, three columns give (1080 - 96 - 60) / 3 = 308 px.
        itemWidth = (screenWidth - paddingHorizontal - (spanCount - 1) * itemVGap) / spanCount
        //按宽高比缩放，默认 pic_aspect_ratio=0.41
        val ratio: Double = pictureInfo.picAspectRatio?.toDoubleOrNull() ?: 0.41
        // The ratio is width over height, so 308 / 0.41 truncates to 751 px. An absent or
        // unparsable value falls back to 0.41.
        itemHeight = (itemWidth / ratio).toInt()
        ViewUtils.setCornerRadius(itemIv, BaseUtil.dp2px(TingApplication.getAppContext(), 8))
        val lp = itemIv.layoutParams as ViewGroup.MarginLayoutParams
        lp.width = itemWidth
        lp.height = itemHeight
        lp.leftMargin = BaseUtil.dp2px(TingApplication.getAppContext(), 6f)
        lp.rightMargin = BaseUtil.dp2px(TingApplication.getAppContext(), 6f)
        itemIv.layoutParams = lp
        ImageUtil.loadUrlWithPlaceholder(itemIv, if (selectedPosition == helper.layoutPosition) item.imageFocus else item.imageNormal, placeholderRes = R.drawable.ic_cover_default_horizontal)
        // layoutPosition is read when the click happens, so it names the row's current place. The
        // selection moves before the callback runs.
        itemIv.setOnClickListener {
            if (OneClickHelper.getInstance().onClick(it)) {
                setSelectedPosition(helper.layoutPosition)
                onItemClick.invoke(helper.layoutPosition, item)
                HomeTracker.trackModuleOrderTag(recommendCItem, pageCard, false, helper.layoutPosition + 1, item.dataTag)
            }
        }
        // Tracking positions are one-based.
        HomeTracker.trackModuleOrderTag(recommendCItem, pageCard, true, helper.layoutPosition + 1, item.dataTag)
    }

    /**
     * Rebinds both the old and the new row so that only the new one shows imageFocus. For example,
     * moving from 0 to 2 rebinds rows 0 and 2, and a repeat of the current index does nothing.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition == position) return
        val oldPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
    }
}
