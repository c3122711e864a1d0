/*
 * Shows a vertical list of albums taken from ColumnItem entries, each of which is cast to Album,
 * so any other item type throws ClassCastException at bind time. setData replaces the whole list
 * and redraws it. onBindViewHolder numbers each album, reports the bind to the listener and fills
 * the cover, texts, tags, level and rank views. A single shared click listener finds the row's
 * holder through the view tag and hands its Album to OnItemClickListener.onItemClick.
 */
package com.ximalaya.ting.kid.adapter.column

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDebounceListener
import app.album.DrawableResolver
import app.core.ImageUrlResizer
import app.tag.TagEntity.TagEntityConverter
import app.util3.NumberUtils
import app.util3.SubscriptionHelper
import app.util4.ImageUtil
import app.util4.ResourceUtils
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.column.ColumnItem
import com.ximalaya.ting.kid.widget.AlbumTagImageView
import com.ximalaya.ting.kid.widget.taglayout.TagLayout
import util2.DisplayUtils

class AlbumPackageColumnAdapter(private val mContext: Context) :
    RecyclerView.Adapter<AlbumPackageColumnAdapter.Holder>() {

    /**
     * Optional; while it is null, row clicks do nothing and onBindView is not called.
     */
    private var itemClickListener: OnItemClickListener? = null
    private var enabled: Boolean = false
    /**
     * One instance serves every row: it reads the Holder that onBindViewHolder stored in the view
     * tag and casts its boundItem to Album, so the tag must be set before the listener is
     * attached.
     */
    private val onItemViewClickListener = ClickDebounceListener {
        itemClickListener?.let { listener ->
            val holder = it.tag as Holder
            listener.onItemClick(it!!, holder.boundItem as Album)
        }
    }
    private val items = ArrayList<ColumnItem>()
    private var lastBoundAlbum: Album? = null

    /**
     * onBindView fires on every bind, so an album is reported again each time its row is recycled
     * back into view.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, album: Album)
        fun onBindView(album: Album)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    /**
     * A null list leaves the current rows unchanged, while an empty list clears them.
     */
    fun setData(data: List<ColumnItem>?) {
        if (data == null) {
            return
        }
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Only the first row gets the kp_race top margin; every other row gets fresh params with
        // no margin, so a recycled view that was once row 0 does not keep the gap.
        if (position == 0) {
            val p = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = mContext.resources.getDimensionPixelSize(R.dimen.kp_race)
            }
            holder.itemView.layoutParams = p
        } else {
            val p = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            holder.itemView.layoutParams = p
        }
        // The Album object in the list is changed in place: position becomes 1-based, so row 0
        // gets 1 and row 4 gets 5, before the listener sees it.
        val album = items[position].apply {
            (this as Album).position = position + 1
            lastBoundAlbum = this
            itemClickListener?.onBindView(this)
        } as Album
        holder.boundItem = album
        // The tag is what lets the shared click listener get from the clicked view back to this
        // holder.
        holder.itemView.tag = holder
        holder.itemView.setOnClickListener(onItemViewClickListener)
        holder.imgCover.setLabelInfo(album.labelType, SubscriptionHelper.isEnabled())
        holder.imgCover.setRead(album.isReadSupported)
        holder.titleView.text = album.name
        holder.introView.text = album.briefIntro
        // Picture books get the picture-book icon and all other albums get the audio icon, drawn
        // to the left of the play count.
        holder.playCountView.setCompoundDrawablesWithIntrinsicBounds(
            if (album.isPicBook
            ) R.drawable.ic_pic_book else R.drawable.ic_course_audio, 0, 0, 0
        )
        holder.playCountView.text = NumberUtils.formatCountCn(album.playTimes)
        ImageUtil
            .loadRequest(
                holder.imgCover,
                ImageUrlResizer.resizeThumb(album.coverImageUrl),
                placeholderRes = R.drawable.ic_default_round_album
            )
        val tags = album.labels
        // A null or empty label list hides the tag row; otherwise the labels are converted to tag
        // entities for TagLayout.
        if (tags == null || tags.isEmpty()) {
            holder.tagLayout.visibility = View.GONE
        } else {
            holder.tagLayout.visibility = View.VISIBLE
            holder.tagLayout.setTagEntities(TagEntityConverter.builder(album.labels))
        }
        // A level above 0 shows the level icon and styles the level label; at 0 or below, the
        // label's background and text color are not set here.
        val level = album.levelInt
        if (level > 0) {
            holder.levelIcon.visibility = View.VISIBLE
            val bgRes = DrawableResolver.INSTANCE.getBgRes(level)
            holder.levelIcon.setImageResource(bgRes)
            holder.levelLabelView.setBackgroundResource(DrawableResolver.INSTANCE.getIconRes(level))
            holder.levelLabelView.setTextColor(ResourceUtils.getColor(DrawableResolver.INSTANCE.getTextColor(level)))
        } else {
            holder.levelIcon.visibility = View.GONE
        }
        val labels = album.levelLabels
        // The level label's visibility depends only on levelLabels, and only the first entry is
        // shown.
        if (labels == null || labels.isEmpty()) {
            holder.levelLabelView.visibility = View.GONE
        } else {
            holder.levelLabelView.visibility = View.VISIBLE
            holder.levelLabelView.text = labels[0]
        }
        // 有榜单信息, 需要显示
        val rankInfo = album.albumRankInfoVO
        // A rank with ranking 3 and name "Top" shows as "NO.3 Top"; with no rank info, or when
        // isInRank() is false, the view is hidden.
        if (rankInfo != null && rankInfo.isInRank()) {
            holder.rankView.visibility = View.VISIBLE
            holder.rankView.text = String.format(
                "NO.%s %s", rankInfo.ranking, rankInfo.rankName
            )
        } else {
            holder.rankView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_kid_album, parent, false)
        )
    }

    /**
     * Holds the row's views, found once per inflated layout; boundItem is the Album last bound to
     * it.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: AlbumTagImageView = itemView.findViewById(R.id.img_album_cover)
        val titleView: TextView = itemView.findViewById(R.id.tv_album_title)
        val introView: TextView = itemView.findViewById(R.id.tv_description)
        val playCountView: TextView =
            itemView.findViewById(R.id.tv_play_count)
        val tagLayout: TagLayout =
            itemView.findViewById(R.id.tag_layout)
        val levelIcon: ImageView = itemView.findViewById(R.id.iv_level_icon)
        val levelLabelView: TextView = itemView.findViewById(R.id.tv_level_label)
        val rankView: TextView = itemView.findViewById(R.id.tv_rank)
        var boundItem: Any? = null
    }
}
