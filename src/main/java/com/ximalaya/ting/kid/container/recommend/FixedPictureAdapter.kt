/*
 * Shows operation pictures in spanCount equal-width columns, sized from the screen width and
 * PictureOperationInfo's aspect ratio, and each one opens its jumpUrl when tapped. Every bind
 * sends trackImageOperate with true, and a click sends it with false after routing. There is no
 * selection state, and positions are reported zero-based.
 */
package com.ximalaya.ting.kid.container.recommend

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.recommend.PictureItemInfo
import com.ximalaya.ting.kid.domain.model.recommend.PictureOperationInfo
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import app.util2.LandModeHelper
import app.navigation.SchemeRouter
import app.home.floating.HomeTracker
import app.util4.ImageUtil
import app.util4.ScreenUtils
import app.util3.ViewUtils

class FixedPictureAdapter(private val pageCard: AgePageView.PageCard,
                          private val recommendCItem: RecommendCItem,
                          private val pictureInfo: PictureOperationInfo,
                          private val spanCount: Int
) : BaseQuickAdapter<PictureItemInfo, BaseViewHolder>(R.layout.item_fixed_picture) {
    private var itemWidth = 0
    private var itemHeight = 0

    override fun convert(helper: BaseViewHolder, item: PictureItemInfo) {
        val itemIv = helper.getView<ImageView>(R.id.iv_image)
        val itemVGap = BaseUtil.dp2px(context, 8f)
        val paddingHorizontal = BaseUtil.dp2px(context, if (LandModeHelper.isLandscapeMode()) 24f * 4 else 16f * 2)
        val screenWidth = if (LandModeHelper.isLandscapeMode()) Math.max(ScreenUtils.screenWidth, ScreenUtils.screenHeight) - BaseUtil.getNavigationBarHeight(context) else Math.min(ScreenUtils.screenWidth, ScreenUtils.screenHeight)
        // The gap here is 8 dp. For example, with 1080 px, 96 px padding and a 24 px gap, three
        // columns give (1080 - 96 - 48) / 3 = 312 px; landscape swaps in the long side minus the
        // navigation bar.
        itemWidth = (screenWidth - paddingHorizontal - (spanCount - 1) * itemVGap) / spanCount
        //按宽高比缩放，默认 pic_aspect_ratio=0.41
        val ratio: Double = pictureInfo.picAspectRatio?.toDoubleOrNull() ?: 0.41
        // Height is width over the ratio, so 312 / 0.41 truncates to 760 px. A missing or
        // unparsable picAspectRatio uses 0.41.
        itemHeight = (itemWidth / ratio).toInt()
        ViewUtils.setCornerRadius(itemIv, BaseUtil.dp2px(TingApplication.getAppContext(), 8))
        ViewUtils.setSize(itemIv, itemWidth, itemHeight)
        ImageUtil.loadUrlWithPlaceholder(itemIv, item.picUrl, placeholderRes = R.drawable.ic_cover_default_horizontal)
        itemIv.setOnClickListener { view ->
            if (OneClickHelper.getInstance().onClick(view)) {
                // Routing happens only when the current activity is a BaseActivity, but the click
                // tracking below fires either way. Both wait on OneClickHelper returning true.
                val activity = TingApplication.getInstance().getCurrentActivity()
                if (activity is BaseActivity) {
                    SchemeRouter.handleUrl(activity, item.jumpUrl)
                }
                HomeTracker.trackImageOperate(false, pageCard, recommendCItem, helper.layoutPosition, item.jumpUrl, item.dataTag)
            }
        }
        HomeTracker.trackImageOperate(true, pageCard, recommendCItem, helper.layoutPosition, item.jumpUrl, item.dataTag)
    }
}
