/*
 * Renders at most one search-result album, the album field, as a card with a keyword-highlighted
 * title, intro, cover info, labels, level badge, rank line and action buttons. The card and its
 * play, action and detail views all share one debounced click listener, which reads the bound
 * SearchAlbum from the clicked view's tag and forwards it to OnSearchHotAlbumListener with an
 * action string. editMode switches between the play/action container and the detail button, and it
 * also decides which action string onBindItemChildView receives. keyword, suffix, editMode and the
 * listener are read at bind time, so they must be set before binding takes effect.
 */
package com.ximalaya.ting.kid.container.searchAlbumList

import app.album.DrawableResolver
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDebounceListener
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.search.SearchAlbum
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import com.ximalaya.ting.kid.widget.taglayout.TagLayout
import recycler.AdapterDelegate
import app.tag.TagEntity.TagEntityConverter
import app.util3.SpanTextFactory
import app.util4.ResourceUtils

/**
 * context may be null for clicks (labels become null), but bindViewHolder dereferences it with !!,
 * so it must be set before any bind.
 */
class SearchHotAlbumAdapter(var context: Context?) :
    AdapterDelegate<SearchAlbum, SearchHotAlbumAdapter.AlbumViewHolder>() {

    /**
     * The single item source: null means zero items, and any non-null value is shown as item 0.
     */
    var album: SearchAlbum? = null
    private var listener: OnSearchHotAlbumListener? = null
    /**
     * Empty by default; it is passed to highlightKeywords on each bind.
     */
    private var keyword: String = ""
    var suffix: String? = ""
    var editMode: Boolean = false //是否是编辑状态

    /**
     * Looks up the views of container_album_item once per holder so later binds reuse them.
     */
    class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tagImage: AlbumTagImageLayout = itemView.findViewById(R.id.album_tag_img)
        var titleView: TextView = itemView.findViewById(R.id.title)
        var introView: TextView = itemView.findViewById(R.id.intro)
        var rankView: TextView = itemView.findViewById(R.id.rank_text)
        var tagLayout: TagLayout = itemView.findViewById(R.id.tag_layout)
        var levelIcon: ImageView = itemView.findViewById(R.id.level_icon_view)
        var levelLabel: TextView = itemView.findViewById(R.id.level_text_view)
        var container: ConstraintLayout = itemView.findViewById(R.id.container)
        var actionView: TextView = itemView.findViewById(R.id.action)
        var playView: TextView = itemView.findViewById(R.id.play)
        var detailView: TextView = itemView.findViewById(R.id.detail)
    }

    // 根据被点击的 view 分发给 listener，tag 中保存着绑定的专辑
    private val clickListener: View.OnClickListener = ClickDebounceListener { view ->
        if (listener != null && view != null) {
            // play and action both report the album_bat_play_all label, and detail reports the
            // detail label. Any other view, meaning the item root, goes to onItemClick. The cast
            // needs the tag set in bindViewHolder, because a null tag would throw.
            when (view.id) {
                R.id.play, R.id.action -> listener?.onItemViewClick(
                    view,
                    view.tag as SearchAlbum,
                    context?.getString(R.string.album_bat_play_all)
                )
                R.id.detail -> listener?.onItemViewClick(
                    view,
                    view.tag as SearchAlbum,
                    context?.getString(R.string.detail)
                )
                else -> listener?.onItemClick(view.tag as SearchAlbum)
            }
        }
    }

    override fun createViewHolder(group: ViewGroup?, i: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.container_album_item, group, false)
        return AlbumViewHolder(itemView).apply {
            // Listeners are attached once per holder; per-item data travels through view tags, not
            // closures.
            itemView.setOnClickListener(clickListener)
            playView.setOnClickListener(clickListener)
            detailView.setOnClickListener(clickListener)
            actionView.setOnClickListener(clickListener)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(holder: AlbumViewHolder?, i: Int, data: SearchAlbum?) {
        // A null holder or null data leaves the holder unbound.
        if (holder == null || data == null) {
            return
        }
        // Tags are rewritten on every bind so a recycled holder reports its current album when
        // clicked.
        holder.itemView.tag = data
        holder.detailView.tag = data
        holder.playView.tag = data
        holder.actionView.tag = data
        val title = data.title
        holder.titleView.text = SpanTextFactory.highlightKeywords(
            title,
            ContextCompat.getColor(context!!, R.color.search_highlight),
            keyword
        )
        holder.introView.text = data.shortIntro
        // albumType 2 sets isPicture for the cover layout; every other value is treated as
        // non-picture.
        val isPicture = data.albumType == 2
        holder.tagImage.setAlbumInfo(
            AlbumTagInfo(
                cover = data.coverPath,
                playTimes = data.playCount.toLong(),
                isPicture = isPicture,
                labelType = data.labelType
            )
        )

        if (data.labels.isNullOrEmpty()) {
            holder.tagLayout.visibility = View.GONE
        } else {
            holder.tagLayout.visibility = View.VISIBLE
            holder.tagLayout.setTagEntities(TagEntityConverter.convert(data.labels))
        }

        // A level above 0 shows the icon and styles the label's background and text colour from
        // DrawableResolver. The label's visibility is decided separately below, from levelLabels.
        if (data.level > 0) {
            holder.levelIcon.visibility = View.VISIBLE

            holder.levelIcon.setImageResource(DrawableResolver.INSTANCE.getBgRes(data.level))

            holder.levelLabel.setBackgroundResource(DrawableResolver.INSTANCE.getIconRes(data.level))
            holder.levelLabel.setTextColor(
                ResourceUtils.getColor(DrawableResolver.INSTANCE.getTextColor(data.level))
            )
        } else {
            holder.levelIcon.visibility = View.GONE
        }

        if (data.levelLabels.isNullOrEmpty()) {
            holder.levelLabel.visibility = View.GONE
        } else {
            holder.levelLabel.visibility = View.VISIBLE
            // Only the first entry of levelLabels is displayed.
            holder.levelLabel.text = data.levelLabels?.get(0)
        }

        val albumRankInfoVO = data.albumRankInfoVO
        if (albumRankInfoVO != null && albumRankInfoVO.isInRank) {
            holder.rankView.visibility = View.VISIBLE
            // Example: ranking 3 with rankName "Hot" renders "NO.3 Hot"; this line appears only
            // when isInRank is true.
            holder.rankView.text =
                String.format("NO.%s %s", albumRankInfoVO.ranking, albumRankInfoVO.rankName)
        } else {
            holder.rankView.visibility = View.GONE
        }

        if (!editMode) {
            holder.container.visibility = View.VISIBLE
            holder.detailView.visibility = View.GONE
            // Outside edit mode the action button reads the whole string with suffix appended.
            holder.actionView.text = ResourceUtils.getString(R.string.whole) + suffix
        } else {
            holder.container.visibility = View.GONE
            holder.detailView.visibility = View.VISIBLE
        }
        // Runs after every bind. The action string matches the button that is visible: detail in
        // edit mode, album_bat_play_all otherwise.
        listener?.run {
            onBindView(data)
            onBindItemChildView(
                data,
                ResourceUtils.getString(if (editMode) R.string.detail else R.string.album_bat_play_all)
            )
        }
    }

    /**
     * Stores the keyword only and does not rebind; it appears on the next bindViewHolder.
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword ?: ""
    }

    fun setOnSearchHotAlbumListener(listener: OnSearchHotAlbumListener) {
        this.listener = listener
    }

    /**
     * Either 0 or 1 row, depending only on whether album is set.
     */
    override fun getItemCount2(): Int {
        return if (album == null) 0 else 1
    }

    override fun getItemViewType(i: Int): Int {
        return 0
    }

    /**
     * The index is ignored because this delegate only ever holds the single album.
     */
    override fun getItem(i: Int): SearchAlbum? {
        return album
    }

    interface OnSearchHotAlbumListener {
        fun onItemClick(album: SearchAlbum?) //对整块item的监听
        fun onItemViewClick(view: View, albumTemp: SearchAlbum?, action: String?) //对某个view的监听
        fun onBindView(album: SearchAlbum) //对item整体item的change监听
        fun onBindItemChildView(album: SearchAlbum, action: String?) //对item的某个view的change监听
    }
}
