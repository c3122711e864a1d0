/*
 * Renders one recommend column as a single row that holds a horizontally scrolling list of album
 * cards. The outer adapter exposes the whole album list as one item, or none when it is empty.
 * Each bind builds a new inner adapter, fills it with one normal entry per album and sometimes a
 * trailing "more" entry, and wires clicks so that album taps update the column's current play
 * record and go to the registered listener. The inner adapter records exposure per bound album and
 * uses each entry's mutable expanded flag to cap how many animated covers play at once.
 */
package com.ximalaya.ting.kid.adapter.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.floating.HomeTracker
import app.recommend.BaseColumnListAdapter
import app.recommend.ScrollHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import kotlin.math.max
import scaledrawable.ScaledDrawable

class RecommendVerticalAlbumSlideAdapter(
    context: Context?,
    card: AgePageView.PageCard?,
    item: RecommendCItem,
    albumList: List<HomeAlbum>
) : BaseColumnListAdapter<List<HomeAlbum>, RecyclerView.ViewHolder>(context, card, item) {

    /**
     * Copied from the constructor argument, so later changes to the caller's list are not seen
     * here.
     */
    private val albums = arrayListOf<HomeAlbum>()
    private var moreClickListener: RecommendAlbumGridAdapter.OnMoreColumnAlbumClick? = null

    init {
        this.context = context
        albums.addAll(albumList)
    }

    /**
     * The position is ignored; with at most one row, every lookup returns the full list.
     */
    override fun getItem(position: Int): List<HomeAlbum> {
        return albums
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports this same single view type.
        return 130
    }

    /**
     * One row when there is any album, zero otherwise, so an empty column renders nothing.
     */
    override fun getItemCount2(): Int {
        return if (albums.isNotEmpty()) 1 else 0
    }

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val root =
            LayoutInflater.from(context).inflate(R.layout.kid_card_recommend_album_slide, parent, false)
        val holder = AlbumSlideViewHolder(root)
        ScrollHelper.instance.attachScrollListener(holder.recyclerView, max(albums.size, 10), item.moreLink)
        return holder
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, item: List<HomeAlbum>?) {
        if (holder is AlbumSlideViewHolder) {
            // A fresh inner adapter replaces the previous one on every bind, and the click handler
            // reads from the holder's current adapter.
            holder.slideAdapter = RecommendAlbumSlideItemAdapter(this.item, card)
            holder.slideAdapter?.setOnItemClickListener { _, _, getAdapterPosition ->
                val originItem = holder.slideAdapter?.getItem(getAdapterPosition)

                // Tapping the "more" entry has no album, so only the module click is tracked; the
                // play record and listener are left untouched.
                if (originItem != null) {
                    originItem.album?.let {
                        this.item.currentPlayRecord = createPlayRecord(it)
                        moreClickListener?.onAlbumClick(it, this.item)
                    }

                    HomeTracker.trackCommonModuleClick(this.item, card)
                }
            }
            holder.recyclerView.adapter = holder.slideAdapter
            holder.recyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            holder.recyclerView.isNestedScrollingEnabled = false
            holder.recyclerView.setHasFixedSize(true)
            holder.recyclerView.setItemViewCacheSize(10)
            val viewItem: MutableList<AlbumSlideItem> = arrayListOf()
            item?.forEachIndexed { index, homeAlbum ->
                if (index < max(item.size, 10)) {
                    viewItem.add(AlbumSlideItem(homeAlbum, AlbumSlideItem.NORMAL))
                }
            }
            // A trailing "more" entry is appended once the list is full enough
            if (viewItem.size >= 10) {
                // For example, 12 albums give 12 normal entries plus this one for 13 in total,
                // while 9 albums give 9 entries and no "more".
                viewItem.add(AlbumSlideItem(null, AlbumSlideItem.MORE))
            }
            holder.slideAdapter?.setNewInstance(viewItem)
        }
    }

    /**
     * In this class the listener is only invoked for album taps, never for the "more" entry.
     */
    fun setOnMoreClickListener(listener: RecommendAlbumGridAdapter.OnMoreColumnAlbumClick) {
        this.moreClickListener = listener
    }

    class AlbumSlideViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val recyclerView: RecyclerView = root.findViewById(R.id.rv)
        var slideAdapter: RecommendAlbumSlideItemAdapter? = null
    }

    class RecommendAlbumSlideItemAdapter(
        private val recommendItem: RecommendCItem,
        private val pageCard: AgePageView.PageCard
    ) : BaseMultiItemQuickAdapter<AlbumSlideItem, BaseViewHolder>() {

        /**
         * Expanded flags are cleared only in updateAnimation, so entries that have scrolled out of
         * view still count toward the limit.
         */
        private fun countExpandedItems(): Int {
            return data.filter { it.expanded }.count()
        }

        init {
            addItemType(AlbumSlideItem.NORMAL, R.layout.kid_item_home_album_slider)
            addItemType(AlbumSlideItem.MORE, R.layout.kid_inc_home_album_slide_more)
        }

        /**
         * Called from the cover-load callback, so the animation decision is made only once the
         * loaded image is in the view.
         */
        private val imageBinder: (ImageView?, AlbumSlideItem) -> Unit = { imageView, item ->
            updateAnimation(imageView, item)
        }

        override fun convert(holder: BaseViewHolder, item: AlbumSlideItem) {
            val album = item.album
            if (album != null) {
                // The shared column item is given this album's record just before the exposure
                // call, and each bind overwrites the value left by the previous one.
                recommendItem.setCurrentPlayRecord(createPlayRecord(album))
                HomeTracker.trackCommonModuleExposure(recommendItem, pageCard)
                holder.setText(R.id.tv_album_title, album.title)
                val albumImage = holder.getView<AlbumTagImageLayout>(R.id.layout_album_image)
                val level = album.level
                // A null or blank level becomes 0, and a level of "3" becomes 3.
                albumImage.setAlbumInfo(
                    AlbumTagInfo(
                        cover = album.coverImageUrl,
                        labelType = album.labelType,
                        level = if (level.isNullOrBlank()) 0 else level.toInt(),
                        playTimes = album.playTimes,
                        onCoverLoadSuccess = { imageBinder(it, item) }
                    )
                )
            }
        }

        private fun updateAnimation(imageView: ImageView?, item: AlbumSlideItem) {
            if (imageView == null) {
                return
            }
            val drawable = imageView.drawable
            if (drawable is ScaledDrawable) {
                // 动图逻辑：动图可以同时显示的个数有限制。按显示的顺序来播放，超过限制个数后面的只显示首帧。
                if (!item.expanded && countExpandedItems() >= MAX_ANIM_COUNT) {
                    drawable.stop()
                    item.expanded = false
                } else {
                    drawable.start()
                    item.expanded = true
                }
            } else {
                // Covers that are not animated never count toward the limit.
                item.expanded = false
            }
        }

        companion object {
            private const val MAX_ANIM_COUNT = 2
        }
    }

    companion object {
        /**
         * Only the album id and title are set on the record.
         */
        private fun createPlayRecord(album: HomeAlbum): PlayRecord {
            return PlayRecord.createBuilder().setAlbumId(album.id).setAlbumName(album.title).build()
        }
    }

    /**
     * The expanded flag is mutable per entry and is read and written by the inner adapter's
     * animation logic.
     */
    class AlbumSlideItem(val album: HomeAlbum?, override val itemType: Int, var expanded: Boolean = false) :
        MultiItemEntity {
        companion object {
            const val NORMAL = 1
            const val MORE = 2
        }
    }
}
