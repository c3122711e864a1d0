/*
 * Binds one ranked album into a row of a horizontal rank grid. It shows the rank badge, title,
 * play count, level icon, tags and cover, and sizes the cover and row for orientation and device
 * type. It then reports an exposure for that album. The displayed rank is the holder's layout
 * position plus one, and both the badge and the exposure use that rank.
 */
package com.ximalaya.ting.kid.container.rank

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.album.DrawableResolver
import app.home.floating.HomeTracker
import app.tag.TagEntity
import app.util2.LandModeHelper
import app.util3.formatCountCn
import app.util4.DeviceInfo2
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.rank.Rank
import com.ximalaya.ting.kid.domain.model.rank.RankAlbum
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import com.ximalaya.ting.kid.widget.taglayout.TagLayout

/**
 * Holds the page card, recommend item and rank only to pass them to the exposure tracker with each
 * bound album.
 */
class RankNewItemAdapter(
    private val pageCard: AgePageView.PageCard?,
    private val recommendItem: RecommendCItem?,
    private val rank: Rank
) :
    BaseQuickAdapter<RankAlbum, BaseViewHolder>(R.layout.item_rank_new) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: RankAlbum) {
        // Ranks are 1-based, so the album at layout position 0 shows rank 1.
        val position = holder.layoutPosition + 1
        bindRankBadge(holder, position)
        // When the list holds at most six albums, the right padding depends on rank: rank 2 gets
        // 4dp and rank 5 gets 24dp. Longer lists keep the layout's own padding.
        if (data.size <= 6) {
            holder.itemView.setPadding(
                0,
                0,
                ScreenUtils.dpToPx(if (position > 3) 24f else 4f),
                0
            )
        }
        // Ranks 1 to 3 show the rank_num_1 crown view in place of the number text, and rank 4 and
        // up show the number.
        holder.setText(R.id.album_name, item.title)
            .setText(R.id.album_play_count, "${item.playCount.formatCountCn()}人播放")
            .setText(R.id.rank_num, position.toString())
            .setVisible(R.id.rank_num_1, position <= 3)
            .setVisible(R.id.rank_num, position > 3)

        // A resource id of 0 or below means there is no level image. The icon is then hidden, so a
        // recycled row does not keep an earlier album's image.
        val bgRes = DrawableResolver.INSTANCE.getBgRes(item.levelInt)
        val iv = holder.getView<ImageView>(R.id.iv_level)
        if (bgRes > 0) {
            iv.visibility = View.VISIBLE
            iv.setImageResource(bgRes)
        } else {
            iv.visibility = View.GONE
        }
        val tagLayout = holder.getView<TagLayout>(R.id.tag_layout)
        if (item.labels?.isNotEmpty() == true) {
            tagLayout.tagEntities = TagEntity.TagEntityConverter.toTagEntities(item.labels!!)
            tagLayout.visibility = View.VISIBLE
        } else {
            // INVISIBLE, not GONE, so the tag row still takes its space when an album has no
            // labels.
            tagLayout.visibility = View.INVISIBLE
        }

        val ivCover = holder.getView<AlbumTagImageLayout>(R.id.iv_cover)

        // Only the cover path and label type come from the album here.
        ivCover.setAlbumInfo(
            AlbumTagInfo(
                cover = item.coverPath,
                playTimes = -1,
                labelType = item.labelType
            )
        )

        // The cover is square: 105dp in landscape mode and 88dp otherwise. The side padding picked
        // with it is used only for the tablet row width below.
        val ivParams = holder.itemView.layoutParams
        val params = ivCover.layoutParams
        val padding: Int
        if (LandModeHelper.isLandscapeMode()) {
            params.width = BaseUtil.dp2px(TingApplication.getInstance(), 105f)
            params.height = BaseUtil.dp2px(TingApplication.getInstance(), 105f)
            padding = ResourceUtils.getDimensionPixelSize(R.dimen.main_banner_padding_left)
        } else {
            params.width = BaseUtil.dp2px(TingApplication.getInstance(), 88f)
            params.height = BaseUtil.dp2px(TingApplication.getInstance(), 88f)
            padding = ResourceUtils.getDimensionPixelSize(R.dimen.content_padding_left)
        }

        // On tablets each row takes half the screen width minus both side paddings; for example, a
        // 1200px screen with 40px padding gives (1200-80)/2 = 560px. Other devices use a fixed
        // 220dp.
        if (DeviceInfo2.isTablet(context)){
            ivParams.width = (ScreenUtils.screenWidth - padding * 2) / 2
        }else{
            ivParams.width = BaseUtil.dp2px(TingApplication.getInstance(), 220f)
        }
        // The changed params are assigned back so the views lay out at the new sizes.
        ivCover.layoutParams = params
        holder.itemView.layoutParams = ivParams
        // Exposure is reported on every bind, so a row that is bound again reports again.
        HomeTracker.trackRankExposure(
            recommendItem, pageCard,
            position, item, rank
        )
    }

    /**
     * Ranks 1 to 3 get their own cup, crown and background drawables. Any other rank gets a
     * placeholder cup, no background and its number as text. The crown is not reset in that case
     * because convert hides it for ranks above 3.
     */
    fun bindRankBadge(holder: BaseViewHolder, position: Int) {
        val drawableCup = holder.getView<ImageView>(R.id.rank_num_2)
        val drawableCrown = holder.getView<ImageView>(R.id.rank_num_1)
        val rootView = holder.getView<View>(R.id.ll_rank_number)
        when (position) {
            1 -> {
                drawableCup.setImageResource(R.drawable.rank_medal_1_cup)
                drawableCrown.setImageResource(R.drawable.rank_medal_1_crown)
                rootView.setBackgroundResource(R.drawable.rank_medal_1_background)
            }
            2 -> {
                drawableCup.setImageResource(R.drawable.rank_medal_2_cup)
                drawableCrown.setImageResource(R.drawable.rank_medal_2_crown)
                rootView.setBackgroundResource(R.drawable.rank_medal_2_background)
            }
            3 -> {
                drawableCup.setImageResource(R.drawable.rank_medal_3_cup)
                drawableCrown.setImageResource(R.drawable.rank_medal_3_crown)
                rootView.setBackgroundResource(R.drawable.rank_medal_3_background)
            }
            else -> {
                holder.getView<TextView>(R.id.rank_num).text = position.toString()
                drawableCup.setImageResource(R.drawable.rank_medal_placeholder)
                // Resource id 0 clears any medal background left on a recycled view.
                rootView.setBackgroundResource(0)
            }
        }
    }

    companion object
}
