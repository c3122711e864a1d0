/*
 * Binds one function card per row. It parses the card's background colour string, falling back to
 * a default, and builds a rounded, white-outlined vertical gradient from it. It then loads the
 * icon, fills up to two selling-point rows and tints all text with colours derived from that same
 * base colour. The album info set through setBasicInfo is read only when a row is bound, where it
 * goes to the tracker with the card name, so it should be set before rows are shown.
 */
package com.ximalaya.ting.kid.container.album.practice.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.practice.PracticeAlbumTracker
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeFunctionCard
import com.ximalaya.ting.kid.util.GetMainColorUtil
import app.util3.NumberUtils
import app.util4.ImageUtil

class PracticeThreeBlockAdapter : BaseQuickAdapter<PracticeFunctionCard, BaseViewHolder>(R.layout.container_practice_item_three_block) {

    /**
     * Null until setBasicInfo is called; rows bound before then pass null album info to the
     * tracker.
     */
    private var basicInfo: PracticeAlbumDetailsBasicInfo? = null

    override fun convert(helper: BaseViewHolder, item: PracticeFunctionCard) {
        val iv = helper.getView<TextView>(R.id.tv_function_name)
        iv.text = item.functionName ?: ""

        // Default used when backgroundColor is null, blank or cannot be parsed, so the gradient
        // and the text colours always have a base colour.
        var mainColor = Color.parseColor("#FFF5CC")
        // Color.parseColor throws on strings it cannot parse; the catch leaves mainColor at the
        // default instead of failing the bind.
        try {
            item.backgroundColor?.let {
                if (!it.isBlank()) {
                    mainColor = Color.parseColor(it)
                }
            }
        } catch (e: Exception) {
            // keep the default colour when the value can't be parsed
        }

        // The top stop is the card colour and the bottom stop is a variant of it from
        // GetMainColorUtil.withAlphaHsv. A new drawable is made on each bind, so recycled rows
        // never share one.
        val bgDrawable =
            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(mainColor, GetMainColorUtil.withAlphaHsv(mainColor, 1f, 10, 100)))
        bgDrawable.setStroke(BaseUtil.dp2px(TingApplication.getInstance(), 1), Color.WHITE)
        bgDrawable.cornerRadius = BaseUtil.dp2px(TingApplication.getInstance(), 16).toFloat()

        helper.getView<View>(R.id.detail_container).background = bgDrawable

        ImageUtil.loadRequest(helper.getView<ImageView>(R.id.iv_function_icon), item.iconUrl)

        // Rows are recycled, so every branch sets both point containers visible or gone
        // explicitly. For example, a list of one shows container 0 and hides container 1, and
        // entries after the second are never shown.
        item.sellingPoints?.let {
            if (it.isNotEmpty()) {
                val first = it[0]
                helper.setGone(R.id.points_container_0, false)
                helper.setText(R.id.tv_point_title_0, first.text)
                helper.setText(R.id.tv_point_content_0, NumberUtils.formatCountCn(first.value))

                if (it.size > 1) {
                    helper.setGone(R.id.points_container_1, false)
                    val second = it[1]
                    helper.setText(R.id.tv_point_title_1, second.text)
                    helper.setText(R.id.tv_point_content_1, NumberUtils.formatCountCn(second.value))
                } else {
                    helper.setGone(R.id.points_container_1, true)
                }
            } else {
                helper.setGone(R.id.points_container_0, true)
                helper.setGone(R.id.points_container_1, true)
            }
        } ?: let {
            helper.setGone(R.id.points_container_0, true)
            helper.setGone(R.id.points_container_1, true)
        }

        // Every text colour comes from mainColor, so a card whose colour falls back to the default
        // still gets matching text. The titles and the numbers use primaryColor passed through
        // withAlpha with 0.7 and 0.9.
        val primaryColor = GetMainColorUtil.withHueSvAlpha(mainColor, 1f, 10, 85, 50)
        helper.setTextColor(R.id.tv_function_name, primaryColor)
        val secondaryColor = GetMainColorUtil.withAlpha(primaryColor, 0.7f)
        helper.setTextColor(R.id.tv_point_title_0, secondaryColor)
        helper.setTextColor(R.id.tv_point_title_1, secondaryColor)
        val numberColor = GetMainColorUtil.withAlpha(primaryColor, 0.9f)
        helper.setTextColor(R.id.tv_point_content_0, numberColor)
        helper.setTextColor(R.id.tv_point_content_1, numberColor)

        // Runs on every bind, including rebinds of recycled rows, so one card can be reported more
        // than once.
        PracticeAlbumTracker.trackFunctionalModuleSlip(basicInfo, item.functionName)
    }

    fun setBasicInfo(basicInfo: PracticeAlbumDetailsBasicInfo?) {
        this.basicInfo = basicInfo
    }
}
