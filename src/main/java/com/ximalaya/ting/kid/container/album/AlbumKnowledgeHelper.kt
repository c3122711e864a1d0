/*
 * Places knowledge-point tags inside a FrameLayout by giving each TextView an explicit marginStart
 * and topMargin, filling at most two rows. If the total point count is larger than the number of
 * tags placed, a "more" tag is added at the end of the second row, removing tags from the end
 * until it fits. showKnowledge is the entry point: it stores the container and waits for a post so
 * the container has a measured width. layoutRows and addMoreTag both read that stored container
 * and the pixel sizes resolved at construction.
 */
package com.ximalaya.ting.kid.container.album

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import app.util4.ResourceUtils

/**
 * 在最多两行内摆放知识点 tag, 放不下时在末尾补一个 more tag
 */
class AlbumKnowledgeHelper(val context: Context?) {

    /**
     * Set by showKnowledge. While it is null, layoutRows returns without doing anything, and
     * addMoreTag throws.
     */
    var container: FrameLayout? = null

    val hPadding = ResourceUtils.getDimensionPixelSize(R.dimen.tiny_gap1)
    val vMagin = ResourceUtils.getDimensionPixelSize(R.dimen.real_tiny_gap)
    val tagHeight = ResourceUtils.getDimensionPixelSize(R.dimen.small_gap1)
    val tagMargin = ResourceUtils.getDimensionPixelSize(R.dimen.tiny_gap)


    // 分行摆放 tag, 最多两行
    // 每行的 marginStart 需要去算
    fun layoutRows(index: Int = 0, row: Int = 0, tags: List<String>) {
        // Each call fills one row starting at index, then recurses with the next unplaced index
        // and row + 1; the row > 1 check stops after two rows.
        val container = container ?: return
        if (row > 1) return

        val l = container.paddingLeft
        val r = container.paddingRight
        // w1 is the usable row width, and w2 is the running x offset, including one tagMargin
        // after each tag.
        val w1 = container.width - l - r
        var w2 = 0F
        var firstRowItemCount = 0
        var currentIndex = index

        // Example with w1 = 300 and tags 108 wide including margin: offsets 0 and 108 are placed;
        // the third tag would end at 324, so it is skipped, the loop exits, and the next row
        // starts with it.
        while (w2 < w1) {
            val tv = createTagView()
            // Running out of tags ends the whole layout here, without recursing into another row.
            if (currentIndex > tags.size - 1) {
                return
            }
            val tag = tags[currentIndex]
            val width = measureTagWidth(tag, tv) + tagMargin
            // Measured widths are capped at the view's maxWidth, so MATCH_PARENT is used only when
            // that cap plus the margin fills the row.
            val lp = if (width < w1) {
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight)
            } else {
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tagHeight)
            }
            lp.marginStart = w2.toInt()
            w2 += width
            // The firstRowItemCount == 0 case always places at least one tag per row, even an
            // overwide one; otherwise such a tag would never be placed.
            if (w2 < w1 || firstRowItemCount == 0) {
                // Row 0 sits at the top, and row 1 is shifted down by vMagin.
                lp.topMargin = vMagin * row
                tv.text = tag
                this.container?.addView(tv, lp)
                currentIndex++
                firstRowItemCount++
            }
        }

        layoutRows(currentIndex, row + 1, tags)
    }

    /**
     * Works from the last child backwards. If "more" fits after that child's right edge plus
     * tagMargin, it goes there. Otherwise the child is removed, and "more" takes its start offset
     * if it fits there. Example: w1 = 300, last child at 216 and 100 wide, more 40 wide: 300 - 316
     * - 8 is too small, so the child is removed, and 40 <= 300 - 216 places "more" at 216.
     */
    fun addMoreTag() {
        val container = container!!
        val l = container.paddingLeft
        val r = container.paddingRight
        val w1 = container.width - l - r
        val more = createTagView()
        val moreWidth = measureTagWidth(ResourceUtils.getString(R.string.more), more)
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight)
        lp.topMargin = vMagin
        more.text = ResourceUtils.getString(R.string.more)
        // Used as the start offset only when the removed view has no MarginLayoutParams.
        var splitY = 0

        // Runs at most as many times as there are children at the start; each pass either returns
        // or removes one child.
        for (i in 0 until (this.container?.childCount ?: -1)) {
            //从右开始删 一直到能放下为止
            if ((this.container?.childCount ?: -1) <= 0) {
                return
            } else {
                val tv = this.container?.getChildAt((this.container?.childCount ?: -1) - 1) as? TextView
                if (tv != null) {
                    //先算好尺寸再删
                    if (moreWidth <= w1 - getTagWidth(tv) - tagMargin) {
                        lp.marginStart = getTagWidth(tv) + tagMargin
                        this.container?.addView(more, lp)
                        return
                    }

                    this.container?.removeView(tv)

                    if (moreWidth <= w1 - ((tv.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0)) {
                        lp.marginStart = (tv.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: splitY
                        this.container?.addView(more, lp)
                        return
                    }
                }
            }
        }
    }

    fun createTagView(): TextView {
        val tv = TextView(context)
        tv.setBackgroundResource(R.drawable.bg_tag2)
        tv.setTextColor(ResourceUtils.getColor(R.color.text_color_3))
        tv.gravity = Gravity.CENTER
        tv.textSize = 12f
        tv.maxLines = 1
        tv.maxWidth = ResourceUtils.getDimensionPixelSize(R.dimen.value_90)
        tv.ellipsize = TextUtils.TruncateAt.END
        return tv
    }

    /**
     * Returns the tag's right edge: its marginStart plus its measured width.
     */
    fun getTagWidth(tag: TextView): Int {
        return ((tag.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) + measureTagWidth(
            tag.text.toString(),
            tag
        )
    }

    //得计算padding margin
    fun measureTagWidth(name: String, tv: TextView): Int {
        // Text width plus hPadding, capped at the view's maxWidth, so an ellipsized tag counts as
        // maxWidth.
        val tagWidth = tv.paint.measureText(name).toInt() + hPadding
        return if (tagWidth > tv.maxWidth) tv.maxWidth else tagWidth
    }


    fun showKnowledge(container: FrameLayout, albumDetailInfo: AlbumDetailsInfo) {
        // With no simpleKnowledge or no points, it returns before touching the container, so any
        // earlier tags stay in place.
        val knowledge = albumDetailInfo.simpleKnowledge ?: return
        val tags = knowledge.points
        // A null total counts as 0, so no "more" tag is added.
        val tagCount = knowledge.totalCount?.toInt() ?: 0
        if (tags.isNullOrEmpty()) {
            return
        }
        this.container = container
        // Posting delays layout until the container has been measured, so width is not 0;
        // removeAllViews clears tags from an earlier call.
        container.post {
            if (this.container != null && context != null) {
                this.container?.removeAllViews()
                layoutRows(0, 0, tags)
                // "More" is added only when the total exceeds the number of tags actually placed.
                if (tagCount > (this.container?.childCount ?: 0)) {
                    addMoreTag()
                }
            }
        }
    }
}
