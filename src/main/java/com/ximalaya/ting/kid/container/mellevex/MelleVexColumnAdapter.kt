/*
 * Binds each AlbumRecommendBean into an album row: title, intro, play count with an icon chosen by
 * book type, resized cover, tags, age-level badge and rank line. Each row stores its bean in the
 * item view's tag, so one shared click listener can read it back and pass it to the listener given
 * to setClickListener. onBindView is called each time a row is bound, before its views are filled.
 */
package com.ximalaya.ting.kid.container.mellevex

import app.album.DrawableResolver
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.click.ClickDebounceListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean
import com.ximalaya.ting.kid.widget.AlbumTagImageView
import com.ximalaya.ting.kid.widget.taglayout.TagLayout
import app.util3.NumberUtils
import app.util3.SubscriptionHelper
import app.tag.TagEntity
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import app.util4.ResourceUtils

/**
 * Album list adapter with [LoadMoreModule].
 */
class MelleVexColumnAdapter :
    BaseQuickAdapter<AlbumRecommendBean, BaseViewHolder>(R.layout.fra_album_second_item),
    LoadMoreModule {

    /**
     * Optional: without it, rows still bind but clicks do nothing.
     */
    private var clickListener: OnItemContentClickListener? = null

    interface OnItemContentClickListener {
        fun onBindView(albumRecommend: AlbumRecommendBean)
        fun onItemClick(view: View?, albumRecommend: AlbumRecommendBean?)
    }

    /**
     * Every optional view is set to visible or gone in both branches because holders are recycled,
     * and a recycled row would otherwise keep the previous item's state.
     */
    override fun convert(holder: BaseViewHolder, item: AlbumRecommendBean) {
        clickListener?.onBindView(item)
        holder.itemView.tag = item
        holder.itemView.setOnClickListener(itemClickListener)
        val albumTitle = holder.getView<TextView>(R.id.album_title)
        val imageView = holder.getView<AlbumTagImageView>(R.id.iv_cover)
        val description = holder.getView<TextView>(R.id.tv_introduce)
        val textPlayCount = holder.getView<TextView>(R.id.tv_play_count)
        val tagLayout = holder.getView<TagLayout>(R.id.tv_tags)
        val ivAgeLevel = holder.getView<ImageView>(R.id.iv_age_level)
        val tvAgeLevel = holder.getView<TextView>(R.id.tv_age_level)
        val tvAlbumRank = holder.getView<TextView>(R.id.tv_album_rank)

        // A null label type is treated as 0.
        val labelType = item.labelType ?: 0
        imageView.setLabelInfo(labelType, SubscriptionHelper.isEnabled())
        imageView.setRead(item.isRead == true)
        albumTitle.text = item.title
        description.text = item.shortIntro
        val iconRes = if (item.isPicBook()) R.drawable.ic_xpls_play_count else R.drawable.ic_ting_play_count
        textPlayCount.text = NumberUtils.formatCountCn(item.playCount ?: 0L)
        textPlayCount.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        // RGB_565 uses half the memory per pixel of ARGB_8888 but drops alpha.
        ImageUtil.loadRequest(
            imageView,
            ImageUrlResizer.resizeThumb(item.coverPath),
            placeholderRes = R.drawable.ic_loading_shape_round_10_cacacac,
            sizeRes = R.drawable.ic_loading_shape_round_10_cacacac,
            bitmapConfig = Bitmap.Config.RGB_565
        )
        val labels = item.labels
        if (labels.isNullOrEmpty()) {
            tagLayout.visibility = View.GONE
        } else {
            tagLayout.visibility = View.VISIBLE
            tagLayout.setTagEntities(TagEntity.converter.toTagEntities(item.labels))
        }
        // Only a level above 0 shows the badge image and styles the badge text. The text's own
        // visibility depends only on levelLabels below.
        val level = item.getLevelInt()
        if (level > 0) {
            ivAgeLevel.visibility = View.VISIBLE
            ivAgeLevel.setImageResource(DrawableResolver.INSTANCE.getBgRes(level))
            tvAgeLevel.setBackgroundResource(DrawableResolver.INSTANCE.getIconRes(level))
            tvAgeLevel.setTextColor(ResourceUtils.getColor(DrawableResolver.INSTANCE.getTextColor(level)))
        } else {
            ivAgeLevel.visibility = View.GONE
        }
        val ls = item.levelLabels
        if (ls.isNullOrEmpty()) {
            tvAgeLevel.visibility = View.GONE
        } else {
            tvAgeLevel.visibility = View.VISIBLE
            // Only the first level label is shown.
            tvAgeLevel.text = ls[0]
        }
        val rankInfoVO = item.albumRankInfoVO
        if (rankInfoVO != null && rankInfoVO.isInRank) {
            tvAlbumRank.visibility = View.VISIBLE
            // Example: ranking 3 with rank name "Hot" gives "NO.3 Hot".
            tvAlbumRank.text = String.format("NO.%s %s", rankInfoVO.ranking, rankInfoVO.rankName)
        } else {
            tvAlbumRank.visibility = View.GONE
        }
    }

    fun setClickListener(listener: OnItemContentClickListener) {
        clickListener = listener
    }

    /**
     * One listener is shared by all rows. The cast expects the tag set in convert, so any view
     * given this listener must carry an AlbumRecommendBean tag.
     */
    private val itemClickListener = ClickDebounceListener { view ->
        if (clickListener == null) return@ClickDebounceListener
        val albumRecommend = view.tag as AlbumRecommendBean
        clickListener?.onItemClick(view, albumRecommend)
    }
}
