/*
 * Shows operation pictures in a list at the fixed dp width and height from PictureOperationInfo,
 * and each one opens its jumpUrl when tapped. Every bind sends trackImageOperate with true and a
 * click sends it with false, both with zero-based positions.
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
import app.navigation.SchemeRouter
import app.home.floating.HomeTracker
import app.util4.ImageUtil
import app.util3.ViewUtils

class SwipePictureAdapter(private val pageCard: AgePageView.PageCard,
                          private val recommendCItem: RecommendCItem,
                          private val pictureInfo: PictureOperationInfo
) : BaseQuickAdapter<PictureItemInfo, BaseViewHolder>(R.layout.item_swipe_picture) {
    override fun convert(helper: BaseViewHolder, item: PictureItemInfo) {
        val itemIv = helper.getView<ImageView>(R.id.iv_image)
        // Every row gets the same size, since both values come from pictureInfo and not from the
        // item.
        val width = BaseUtil.dp2px(context, pictureInfo.imageWidth)
        val height = BaseUtil.dp2px(context, pictureInfo.imageHeight)
        ViewUtils.setCornerRadius(itemIv, BaseUtil.dp2px(TingApplication.getAppContext(), 8))
        ViewUtils.setSize(itemIv, width, height)
        ImageUtil.loadUrlWithPlaceholder(itemIv, item.picUrl, placeholderRes = R.drawable.ic_cover_default_horizontal)
        itemIv.setOnClickListener {
            if (OneClickHelper.getInstance().onClick(it)) {
                // The jump runs only when the current activity is a BaseActivity, while the click
                // tracking below fires in either case. Both wait on OneClickHelper returning true.
                val activity = TingApplication.getInstance().getCurrentActivity()
                if (activity is BaseActivity) {
                    SchemeRouter.handleUrl(activity, item.jumpUrl)
                }
                HomeTracker.trackImageOperate(false, pageCard, recommendCItem, helper.layoutPosition, item.jumpUrl, item.dataTag)
            }
        }
        // Called on each bind, so a recycled row reports again when it is rebound.
        HomeTracker.trackImageOperate(true, pageCard, recommendCItem, helper.layoutPosition, item.jumpUrl, item.dataTag)
    }
}
