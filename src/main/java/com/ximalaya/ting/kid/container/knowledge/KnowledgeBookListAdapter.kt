/*
 * Feeds a horizontal list of two card kinds, picked by each ItemWrapper's itemType: type 0 is a
 * membership card and type 1 is a book card. convert binds by type, then sets edge margins so only
 * the first and last cards get padding. Book cards report a show on bind and open the album play
 * page on tap. The membership card formats its count text and shows a purchase label from
 * CustomerRightsManager, and reportVipEntry sends its show and click events. Set pageCard before
 * binding so that reports carry the section title and page id.
 */
package com.ximalaya.ting.kid.container.knowledge

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeBookCardBean
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeVipCardBean
import com.ximalaya.ting.kid.service.CustomerRightsManager
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import app.knowledge.ItemWrapper
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.util2.LandModeHelper
import app.trace2.ChannelTracker2
import app.trace2.PaymentEventReporter
import app.util4.ResourceUtils

class KnowledgeBookListAdapter : BaseMultiItemQuickAdapter<ItemWrapper, BaseViewHolder>() {

    /**
     * These ids must match ItemWrapper.itemType. A wrapper whose data class does not fit its type
     * is left unbound.
     */
    init {
        addItemType(0, R.layout.container_item_knowledge_vip_card)
        addItemType(1, R.layout.container_item_knowledge_card_new)
    }

    /**
     * Section this list belongs to. Its title and pageId go into every book show and click report,
     * and both are null until it is set.
     */
    var pageCard: AgePageView.PageCard? = null

    override fun convert(holder: BaseViewHolder, item: ItemWrapper) {
        val data = item.data
        when (item.itemType) {
            0 -> {
                if (data is KnowledgeVipCardBean) {
                    bindVipCard(holder, data)
                }
            }

            1 -> {
                val albumTagImageLayout = holder.getView<AlbumTagImageLayout>(R.id.layout_album_tag)
                if (data is KnowledgeBookCardBean) {
                    bindBookCard(data, albumTagImageLayout, holder)
                }
            }
        }
        // Margins are reset on every bind because a recycled holder keeps the values of the
        // position it last showed. A list of one card gets both the start and the end margin.
        val itemView = holder.itemView
        val layoutParams = itemView.layoutParams
        if (layoutParams is RecyclerView.LayoutParams) {
            if (holder.layoutPosition == itemCount - 1) {
                layoutParams.marginEnd = ResourceUtils.getDimensionPixelSize(R.dimen.padding_16)
            } else {
                layoutParams.marginEnd = 0
            }
            // The first card gets a wider start margin in landscape (padding_20) than otherwise
            // (padding_16).
            if (holder.layoutPosition == 0) {
                layoutParams.marginStart =
                    if (LandModeHelper.isLandscapeMode()) ResourceUtils.getDimensionPixelSize(R.dimen.padding_20)
                    else ResourceUtils.getDimensionPixelSize(R.dimen.padding_16)
            } else {
                layoutParams.marginStart = 0
            }
        }
        itemView.layoutParams = layoutParams
    }

    private fun bindBookCard(
        data: KnowledgeBookCardBean, albumTagImageLayout: AlbumTagImageLayout, holder: BaseViewHolder
    ) {
        // This runs on each bind, so a card scrolled back into view is reported again.
        ChannelTracker2.reportChannelBookShow(pageCard?.title, pageCard?.pageId, data)
        albumTagImageLayout.setAlbumInfo(
            AlbumTagInfo(
                cover = data.coverPath, albumId = -1L, labelType = data.labelType
            )
        )
        val px = ResourceUtils.getDimensionPixelSize(R.dimen.corners_8_dp)
        albumTagImageLayout.setRadius(px.toFloat())
        holder.itemView.setOnClickListener { view ->
            openAlbumPlayPage(data, view)
        }
    }

    private fun openAlbumPlayPage(data: KnowledgeBookCardBean, view: View) {
        // Navigation and the click report happen only when the adapter's context is a KidActivity.
        // From any other context a tap does nothing.
        if (context is KidActivity) {
            SchemeRouter.openUrl(
                context as KidActivity, "itingkid://wireless/show_play_page?albumId=${data.albumId}"
            )
            ChannelTracker2.reportChannelBookClick(pageCard?.title, pageCard?.pageId, data)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindVipCard(holder: BaseViewHolder, data: KnowledgeVipCardBean) {
        val bookNumTextView = holder.getView<TextView>(R.id.tv_knowledge_book_num)
        // bookNum is split on "##" into prefix, number and suffix. For example, "A##120##B" shows
        // as "A 120 B", with 120 at 26dp in white. Parts after the third are dropped, and fewer
        // than three parts show bookNum unchanged.
        val split = data.bookNum.split("##")
        if (split.size >= 3) {
            val stringBuilder = SpannableStringBuilder()
            stringBuilder.append(split[0]).append(" ")
            val spans = arrayOf(AbsoluteSizeSpan(26, true), ForegroundColorSpan(Color.WHITE))
            val start = stringBuilder.length
            stringBuilder.append(split[1])
            var i = 0
            while (i < spans.size) {
                // Both spans cover only split[1]. start is taken after the prefix and its space,
                // and the end is the length before the suffix is appended.
                stringBuilder.setSpan(spans[i], start, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                i++
            }
            stringBuilder.append(" ").append(split[2])
            bookNumTextView.text = SpannedString(stringBuilder)
        } else {
            bookNumTextView.text = data.bookNum
        }

        val labelName = CustomerRightsManager.getLabelName2(18)
        val jumpLink = CustomerRightsManager.getJumpLink(false, 18)
        val labelTextView = holder.getView<TextView>(R.id.tv_knowledge_vip_label)
        // The label shows, and the card becomes clickable, only when both the label name and the
        // jump link are non-blank.
        if ((labelName.isNullOrEmpty() || labelName.isNullOrBlank())
            || (jumpLink.isNullOrEmpty() || jumpLink.isNullOrBlank())
        ) {
            labelTextView.visibility = View.GONE
        } else {
            labelTextView.visibility = View.VISIBLE
            labelTextView.text = labelName
            holder.itemView.setOnClickListener { view ->
                onVipCardClick(jumpLink, labelName, view)
            }
        }
        // A show event is reported on every bind, even when the label is hidden. In that case
        // orderSource falls back to the default.
        reportVipEntry(labelName, jumpLink, false)
    }

    private fun onVipCardClick(jumpLink: String?, labelName: String?, view: View) {
        // A user not logged in with a child profile is sent to login and nothing is reported. A
        // later tap tries again.
        if (!AccountManager.getInstance().isLoggedInWithChild()) {
            Navigator.openLoginDefault()
            return
        }
        if (context is KidActivity) {
            SchemeRouter.openUrl(context as KidActivity, jumpLink)
            reportVipEntry(labelName, jumpLink, true)
        }
    }

    private fun reportVipEntry(labelName: String?, jumpLink: String?, isDirect: Boolean) {
        // orderSource is the jump link's orderSource query parameter, so a link ending in
        // ?orderSource=x gives x. A blank link or a missing parameter gives knowledgePageHeadCard.
        val orderSource = if (jumpLink.isNullOrEmpty() || jumpLink.isNullOrBlank()) {
            "knowledgePageHeadCard"
        } else {
            Uri.parse(jumpLink).getQueryParameter("orderSource") ?: "knowledgePageHeadCard"
        }
        // When isDirect is true, a click report is sent after a tap opens the link. Otherwise a
        // show report is sent on bind. Both carry the same fields.
        if (isDirect) {
            PaymentEventReporter.reportClick(
                pageDes = "知识页面会员购买入口",
                btnName = labelName,
                goodClico = orderSource,
                btnUrl = jumpLink
            )
        } else {
            PaymentEventReporter.reportShow(
                pageDes = "知识页面会员购买入口",
                btnName = labelName,
                goodClico = orderSource,
                btnUrl = jumpLink
            )
        }
    }

}
