/*
 * Shows a player-page list that mixes IP wall tiles with a "more" entry, choosing a layout per
 * item type and reading each item's data as the model that type expects. Binding a wall tile loads
 * its resized cover, title and new badge, and records an exposure event each time the tile is
 * bound. Taps on either kind of item are throttled, ignored unless the context is a KidActivity,
 * and routed through SchemeRouter before a click event is recorded. Text and icon colours follow
 * the skin colour when one is set and fall back to fixed colours otherwise.
 */
package com.ximalaya.ting.kid.container.player

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.domain.model.palypage.IpWallComponentBean
import com.ximalaya.ting.kid.domain.model.palypage.IpWallComponentInfo
import com.ximalaya.ting.kid.util.GetMainColorUtil
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import app.text.StringUtils
import app.trace2.reportIpClick
import app.trace2.reportIpSlide
import playback.IpWallItem
import app.device2.ClickThrottle
import skin.AppSkinHelper
import app.util4.ImageUtil
import app.util4.ResourceUtils
import app.navigation.SchemeRouter
import app.core.ImageUrlResizer

class PlayerIpWallAdapter(
    val track: ConcreteTrack?,
    items: MutableList<IpWallItem>
) : BaseMultiItemQuickAdapter<IpWallItem, BaseViewHolder>(items) {

    companion object {
        const val TYPE_WALL = 1
        const val TYPE_MORE = 2
    }

    init {
        addItemType(TYPE_WALL, R.layout.item_player_ip_wall)
        addItemType(TYPE_MORE, R.layout.item_player_ip_more)
    }

    override fun convert(holder: BaseViewHolder, item: IpWallItem) {
        when (holder.itemViewType) {
            TYPE_WALL -> {
                // If the item's data is not the expected model, nothing is bound and the view
                // keeps whatever it showed before.
                val data = item.data as? IpWallComponentBean
                if (data != null) {
                    bindWallItem(holder, data)
                }
            }

            TYPE_MORE -> {
                val data = item.data as? IpWallComponentInfo
                if (data != null) {
                    bindMoreItem(holder, data)
                }
            }
        }
    }

    fun bindMoreItem(holder: BaseViewHolder, data: IpWallComponentInfo) {
        holder.getView<View>(R.id.open_more).setOnClickListener { v ->
            onMoreClick(data, v)
        }
        // A null skin colour means no skin tint, so the colour filter is cleared and the text
        // falls back to white.
        val skinFontColor = AppSkinHelper.getFontAndIconColorInt()
        val ivJump = holder.getView<ImageView>(R.id.iv_jump)
        if (skinFontColor != null) {
            ivJump.setColorFilter(skinFontColor)
            holder.setTextColor(R.id.tv_more, skinFontColor)
        } else {
            ivJump.colorFilter = null
            holder.setTextColor(R.id.tv_more, ResourceUtils.getColor(R.color.white))
        }
    }

    /**
     * Every call sends an exposure report, so a tile scrolled back into view is reported again.
     */
    fun bindWallItem(holder: BaseViewHolder, item: IpWallComponentBean) {
        val ivCover = holder.getView<ImageView>(R.id.iv_cover)
        ImageUtil.loadRequest(
            ivCover,
            item.bigIpCoverPath?.let {
                ImageUrlResizer.resize(it)
            }
        )
        holder.setText(R.id.tv_title, item.contentName)
        val vNew = holder.getView<View>(R.id.v_new)
        holder.getView<View>(R.id.iv_cover).setOnClickListener {
            onWallItemClick(item, vNew, it)
        }
        // The badge stays hidden after a tap because the click handler clears hasNew before any
        // rebind.
        vNew.visibility = if (item.hasNew) View.VISIBLE else View.GONE
        // 上报ip曝光
        reportIpSlide(
            item.ipId,
            item.contentName,
            track?.trackId?.toString(),
            track?.name,
            track?.albumId?.toString(),
            track?.albumName,
            item.hasNew
        )
        val skinColor = AppSkinHelper.getFontAndIconColorInt()
        // The title uses the skin colour at 85% alpha, or a fixed colour when no skin colour is
        // set.
        if (skinColor != null) {
            holder.setTextColor(
                R.id.tv_title,
                GetMainColorUtil.withAlpha(skinColor, 0.85f)
            )
        } else {
            holder.setTextColor(
                R.id.tv_title,
                ResourceUtils.getColor(R.color.color_EBEBEB)
            )
        }
    }

    private fun onWallItemClick(item: IpWallComponentBean, newIv: View, v: View) {
        if (ClickThrottle.isRapidClick()) {
            return
        }
        // Clicks do nothing unless the adapter's context is a KidActivity.
        val activity = context as? KidActivity ?: return
        val jumpScheme = item.jumpScheme
        // A null or blank scheme ends the click with no navigation, no badge change and no report.
        if (jumpScheme == null || StringUtils.isBlank(jumpScheme)) return
        SchemeRouter.openUrl(activity, item.jumpScheme)
        newIv.visibility = View.GONE
        // 上报ip点击
        reportIpClick(
            item.ipId,
            item.contentName,
            track?.trackId?.toString(),
            track?.name,
            track?.albumId?.toString(),
            track?.albumName,
            "IP",
            item.hasNew
        )
        // hasNew is cleared after the report, so the click event carries the value the user saw
        // before tapping.
        item.hasNew = false
    }

    private fun onMoreClick(data: IpWallComponentInfo, v: View) {
        if (ClickThrottle.isRapidClick()) {
            return
        }
        val activity = context as? KidActivity ?: return
        // Unlike wall tiles, the more URL is passed on without a blank check, and the report
        // leaves the IP fields null.
        SchemeRouter.openUrl(activity, data.moreJumpUrl)
        // 上报更多按钮点击
        reportIpClick(
            null,
            null,
            track?.trackId?.toString(),
            track?.name,
            track?.albumId?.toString(),
            track?.albumName,
            "更多按钮"
        )
    }

}
