/*
 * Binds a list of reading lesson cards plus an info card for one album. convert picks the binder
 * from the view type registered in init and binds only when the item's data has the class that
 * type expects. Both binders set a fixed card width and a click handler that reports the click
 * with the album's id and name. Both handlers open the item's jumpUrl only for a logged-in
 * account; otherwise the default login page opens.
 */
package com.ximalaya.ting.kid.container.reading

import android.view.View
import android.widget.ImageView
import app.core.ImageUrlResizer
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.trace2.reportCampClick as trackClick
import app.util3.ViewUtils
import app.util4.ImageUtil
import app.util3.ViewUtils as LayoutParamsUtils
import app.util4.ResourceUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.KidActivity
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.reading.PlayerReadingComponentInfo
import com.ximalaya.ting.kid.domain.model.reading.PlayerReadingComponentLessonBean
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import hometab.ReadingComponentItem

/**
 * album may be null, and then clicks report null for both the id and the name.
 */
class ReadingComponentVideoAdapter(
    private val album: AlbumDetail?,
    private val readingComponentInfo: PlayerReadingComponentInfo
)
    : BaseMultiItemQuickAdapter<ReadingComponentItem, BaseViewHolder>(null) {

    /**
     * Type 0 maps to the lesson layout and type 1 to the footer layout, so ReadingComponentItem's
     * item type must use these same numbers.
     */
    init {
        addItemType(0, R.layout.reading_component_video_lesson_item)
        addItemType(1, R.layout.reading_component_video_footer_item)
    }

    /**
     * Data whose class doesn't match the view type is skipped, so a recycled holder keeps the
     * content and click listener it had before.
     */
    override fun convert(holder: BaseViewHolder, item: ReadingComponentItem) {
        val data = item.data

        when (holder.itemViewType) {
            0 -> {
                if (data is PlayerReadingComponentLessonBean) {
                    bindLessonItem(holder, data)
                }
            }
            1 -> {
                if (data is PlayerReadingComponentInfo) {
                    bindInfoItem(holder, data)
                }
            }
        }
    }

    /**
     * Without a login the default login page opens and the lesson URL is dropped; nothing here
     * opens it again after login. The context cast yields null when the context is not a
     * BaseActivity.
     */
    private fun openLessonPage(data: PlayerReadingComponentLessonBean) {
        val loginInfo = TingApplication.getInstance().getServiceManager().getAccountService()
        if (!loginInfo.hasLogin()) {
            Navigator.openLoginDefault()
            return
        }
        SchemeRouter.handleUrl(context as? BaseActivity, data.jumpUrl)
    }

    private fun bindInfoItem(holder: BaseViewHolder, data: PlayerReadingComponentInfo) {
        ViewUtils.setWidth(
            holder.itemView,
            ResourceUtils.getDimensionPixelSize(R.dimen.srlLabel3LineHeight)
        )

        // The click is reported before the login check, so it is sent even when the user is then
        // sent to log in.
        holder.itemView.setOnClickListener {
            trackClick("更多课程",
                album?.id?.toString(),
                album?.name)


            val loginInfo = TingApplication.getInstance().getServiceManager().getAccountService()
            if (!loginInfo.hasLogin()) {
                Navigator.openLoginDefault()
                return@setOnClickListener
            }

            // This uses openUrl with a KidActivity cast, while lesson cards use handleUrl with a
            // BaseActivity cast.
            SchemeRouter.openUrl(context as? KidActivity, data.jumpUrl)
        }
    }

    private fun bindLessonItem(holder: BaseViewHolder, data: PlayerReadingComponentLessonBean) {
        // The first card gets a different leading margin than the rest
        if (holder.layoutPosition == 0) {
            LayoutParamsUtils.setMarginStart(
                holder.itemView,
                ResourceUtils.getDimensionPixelSize(R.dimen.srlMargin2)
            )
        } else {
            // The else branch is needed because holders are recycled: a view first bound at
            // position 0 would otherwise keep the first-card margin.
            LayoutParamsUtils.setMarginStart(
                holder.itemView,
                ResourceUtils.getDimensionPixelSize(R.dimen.srlMargin1)
            )
        }

        ViewUtils.setWidth(
            holder.itemView,
            ResourceUtils.getDimensionPixelSize(R.dimen.srlLabel4LineHeight)
        )
        // The page opens before the click is reported, the reverse of the info card, and the event
        // also carries lessonId.
        holder.itemView.setOnClickListener {
            openLessonPage(data)
            trackClick("课程卡片",
                album?.id?.toString(),
                album?.name,
                data.lessonId)
        }

        // The picture URL is passed through resizeFull before loading, and the image view is then
        // forced visible.
        ImageUtil.loadRequest(
            holder.getView<ImageView>(R.id.vImageview),
            ImageUrlResizer.resizeFull(data.lessonPictureUrl))
        holder.getView<View>(R.id.vImageview).visibility = View.VISIBLE
    }

    /**
     * getViewOrNull allows holders whose layout has no vImageview, and such holders are left
     * alone.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.getViewOrNull<View>(R.id.vImageview)?.visibility = View.VISIBLE
    }
}
