/*
 * Feeds a RecyclerView with highlight paragraphs of a practice album. setHighlights wraps each
 * PracticeHighlight as a type-1 row and, when there are ten or more, appends one type-2 footer row
 * that has no highlight. convert binds only type-1 rows: title, text, cover, best comment,
 * hot-comment count and the row click. setAlbumInfo stores the basic and AI album info that the
 * click and exposure tracking read, so it should be called before rows bind if tracking is to
 * carry album data.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.ImageUrlResizer
import app.util3.ViewUtils
import app.util4.ClickGuard
import app.util4.ImageUtil
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsAiInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeHighlight

/**
 * itemClickListener receives the binding-adapter position and the highlight of a tapped segment
 * row; when it is null, a tap only records tracking.
 */
class PracticeHighlightSegmentAdapter(
    val itemClickListener: ((position: Int, item: PracticeHighlight) -> Unit)? = null
) : BaseMultiItemQuickAdapter<PracticeHighlightItem, BaseViewHolder>(ArrayList()) {

    /**
     * Both fields stay null until setAlbumInfo runs; until then tracking gets null basic info and
     * a total count of 0.
     */
    private var basicInfo: PracticeAlbumDetailsBasicInfo? = null
    private var aiInfo: PracticeAlbumDetailsAiInfo? = null

    init {
        // Type 1 is a highlight segment row and type 2 is the footer card; these numbers must
        // match the ones setHighlights uses.
        addItemType(1, R.layout.item_practice_highlight_segment)
        addItemType(2, R.layout.item_practice_highlight_more)
    }

    override fun convert(holder: BaseViewHolder, item: PracticeHighlightItem) {
        // Footer rows need nothing beyond their layout, and a type-1 row with a null highlight is
        // left unbound.
        when (item.itemType) {
            1 -> {
                val highlight = item.highlight ?: return
                bindHighlight(holder, highlight)
            }
        }
    }

    fun setAlbumInfo(basicInfo: PracticeAlbumDetailsBasicInfo?, aiInfo: PracticeAlbumDetailsAiInfo?) {
        this.basicInfo = basicInfo
        this.aiInfo = aiInfo
    }

    /**
     * Replaces the whole list: 9 highlights give 9 rows, while 10 give 10 segment rows plus one
     * footer, 11 rows in all.
     */
    fun setHighlights(highlights: List<PracticeHighlight>) {
        val data = ArrayList<PracticeHighlightItem>()
        highlights.forEach { highlight ->
            data.add(PracticeHighlightItem(highlight, 1))
        }
        if (highlights.size >= 10) {
            // 底部卡片也作为一个item塞进来
            data.add(PracticeHighlightItem(null, 2))
        }
        setList(data)
    }

    private fun bindHighlight(helper: BaseViewHolder, item: PracticeHighlight) {
        // Null names, texts and comment contents become empty strings, so a recycled row never
        // keeps text from an earlier item.
        helper.getView<TextView>(R.id.tv_paragraph_title).text = item.paragraphName ?: ""
        helper.getView<TextView>(R.id.tv_paragraph_content).text = item.paragraphText ?: ""
        val coverIv = helper.getView<ImageView>(R.id.iv_paragraph_cover)
        ImageUtil.loadRequest(coverIv, ImageUrlResizer.resize(item.imageUrl), sizeRes = R.drawable.image_default)
        ViewUtils.setWidth(coverIv, BaseUtil.dp2px(TingApplication.getInstance(), 8))

        val best = item.bestComment
        val bestIv = helper.getView<ImageView>(R.id.iv_best_comment)
        ViewUtils.setWidth(bestIv, BaseUtil.dp2px(TingApplication.getInstance(), 360))
        if (best != null) {
            ImageUtil.loadRequest(bestIv, ImageUrlResizer.resize(best.userAvatar), sizeRes = R.drawable.image_default)
            val nick = best.userNick
            // A nick "Amy" with content "nice" shows "Amy: nice"; a null or blank nick shows the
            // content alone.
            val commentText = if (nick.isNullOrBlank()) {
                best.commentContent ?: ""
            } else {
                nick + ": " + (best.commentContent ?: "")
            }
            helper.getView<TextView>(R.id.tv_best_comment).text = commentText
        } else {
            // Resetting to the placeholder clears an avatar left on this recycled view by an
            // earlier item.
            bestIv.setImageResource(R.drawable.image_default)
            helper.getView<TextView>(R.id.tv_best_comment).text = ""
        }

        // A count of 5 shows "5条热评"; zero or a negative count hides the view completely.
        helper.getView<TextView>(R.id.tv_comment_count).text =
            if (item.commentCount > 0) "${item.commentCount}条热评" else ""
        helper.getView<TextView>(R.id.tv_comment_count).visibility = if (item.commentCount > 0) View.VISIBLE else View.GONE

        // The listener is set again on every bind so that it captures the current item; when
        // ClickGuard returns true, a rapid repeat tap is dropped.
        helper.itemView.setOnClickListener { v ->
            if (ClickGuard.getLastClickTime()) return@setOnClickListener
            // The position is read at click time, so it reflects any moves made since the row was
            // bound.
            val pos = helper.bindingAdapterPosition
            itemClickListener?.invoke(pos, item)
            val totalCount = aiInfo?.highlightResult?.totalCount ?: 0
            PracticeAlbumTracker.trackHighlightClick(basicInfo, totalCount, helper.layoutPosition, item, "段落评论")
        }
        // Exposure tracking fires on every bind, so a row that scrolls back into view is reported
        // again.
        val totalCount = aiInfo?.highlightResult?.totalCount ?: 0
        PracticeAlbumTracker.trackHighlightSlip(basicInfo, totalCount, helper.layoutPosition, item)
    }
}
