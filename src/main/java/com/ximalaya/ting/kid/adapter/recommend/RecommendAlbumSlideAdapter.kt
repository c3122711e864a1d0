/*
 * Shows a recommendation column as one outer row that holds a horizontal RecyclerView of album
 * cards. The outer adapter reports one item while it has albums and hands the whole album list to
 * bindViewHolder. That method builds a fresh inner adapter with one entry per album, plus a
 * trailing "see all" entry once there are at least ten. Inner binds and taps store the album as
 * the column's current play record and report tracking. A selected flag on each entry limits how
 * many cover animations run.
 */
package com.ximalaya.ting.kid.adapter.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import app.home.floating.HomeTracker
import app.recommend.BaseColumnListAdapter
import app.recommend.ScrollHelper
import scaledrawable.ScaledDrawable
import kotlin.math.max

class RecommendAlbumSlideAdapter(
    context: Context?,
    card: AgePageView.PageCard?,
    recommendCItem: RecommendCItem,
    albumList: List<HomeAlbum>
) :
    BaseColumnListAdapter<List<HomeAlbum>, RecyclerView.ViewHolder>(
        context,
        card,
        recommendCItem
    ) {

    /**
     * This is a copy of the constructor's list taken in init, so later changes to the caller's
     * list are not seen.
     */
    private val albums = ArrayList<HomeAlbum>()

    init {
        this.context = context
        albums.addAll(albumList)
    }

    /**
     * This is optional; when it is unset, album taps are still tracked but nothing else happens.
     */
    private var albumClickListener: RecommendAlbumGridAdapter.OnMoreColumnAlbumClick? = null

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_recommend_column_grid, parent, false)
        val slideViewHolder = SlideViewHolder(view)
        // reportTimes is at least 10, and takes the album count when that is larger.
        val reportTimes = max(albums.size, 10)
        ScrollHelper.attachScrollListener(slideViewHolder.recyclerView, reportTimes, item.moreLink)
        return slideViewHolder
    }

    private class SlideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_recommend_column)
        var itemAdapter: RecommendAlbumSlideItemAdapter? = null
    }

    override fun bindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        data: List<HomeAlbum>?
    ) {
        if (viewHolder !is SlideViewHolder) return
        // A new inner adapter and listener are made on every bind, so nothing from a recycled
        // holder's previous column carries over.
        viewHolder.itemAdapter = RecommendAlbumSlideItemAdapter(item, card)
        viewHolder.itemAdapter?.setOnItemClickListener { _, _, i ->
            val slideItem = viewHolder.itemAdapter?.getItem(i) ?: return@setOnItemClickListener
            val album = slideItem.album
            // The "see all" entry has no album, so tapping it only reports the click.
            if (album != null) {
                item.currentPlayRecord = createRecord(album)
                albumClickListener?.onAlbumClick(album, item)
            }
            HomeTracker.trackCommonModuleClick(item, card)
        }
        val recyclerView = viewHolder.recyclerView
        recyclerView.adapter = viewHolder.itemAdapter
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(10)

        var slideAlbumItems = ArrayList<AlbumSlideItem>()
        var index = 0
        data?.forEach {
            if (index < max(data.size, 10)) {
                slideAlbumItems.add(AlbumSlideItem(it, 0x01))
            }
            index++
        }
        // A "see all" entry follows a full row of albums
        if (slideAlbumItems.size >= 10) {
            // Example: 12 albums give 12 album entries followed by one see-all entry, while 9
            // albums give 9 entries and no see-all.
            slideAlbumItems.add(AlbumSlideItem(null, 0x02))
        }

        viewHolder.itemAdapter?.setNewInstance(slideAlbumItems)
    }

    fun setAlbumClickListener(listener: RecommendAlbumGridAdapter.OnMoreColumnAlbumClick) {
        albumClickListener = listener
    }

    override fun getItemCount2(): Int {
        // There is at most one outer row: the whole slide, or nothing when there are no albums.
        return if (albums.isEmpty()) 0 else 1
    }

    override fun getItemViewType(position: Int): Int {
        return 0x35
    }

    /**
     * The position is ignored, and the row is bound with the full album list.
     */
    override fun getItem(position: Int): List<HomeAlbum> {
        return albums
    }

    /**
     * selected records whether this entry's cover animation was started, and countSelected counts
     * it.
     */
    class AlbumSlideItem(var album: HomeAlbum?, type: Int, var selected: Boolean = false) :
        MultiItemEntity {
        override var itemType: Int = type
    }

    private class RecommendAlbumSlideItemAdapter(
        private val mRecommendCItem: RecommendCItem,
        private val mPageCard: AgePageView.PageCard
    ) :
        BaseMultiItemQuickAdapter<AlbumSlideItem, BaseViewHolder>() {

        /**
         * This is invoked through AlbumTagInfo's onCoverLoadSuccess with the image view and the
         * entry being bound.
         */
        private val coverLoader = { imageView: ImageView?, item: AlbumSlideItem ->
            updateAnimation(imageView, item)
        }


        init {
            addItemType(0x01, R.layout.item_recommend_album_slide)
            addItemType(0x02, R.layout.home_live_item_live_see_all_new)
        }

        override fun convert(holder: BaseViewHolder, item: AlbumSlideItem) {
            // The see-all entry carries no album, so its inflated layout is left untouched.
            val album = item.album ?: return
            // This overwrites the shared column item's play record on each bind, so it holds the
            // most recently bound album.
            mRecommendCItem.currentPlayRecord = createRecord(album)
            HomeTracker.trackCommonModuleExposure(mRecommendCItem, mPageCard)
            holder.setText(R.id.album_title_view, album.title)

            val tagImageLayout: AlbumTagImageLayout = holder.getView(R.id.album_image_layout)

            // A null or blank level becomes 0, and any other value is parsed with toInt.
            val albumTagInfo = (AlbumTagInfo(cover = album.coverImageUrl,
                level = if (album.level.isNullOrBlank()) 0 else album.level.toInt(),
                playTimes = album.playTimes,
                labelType = album.labelType,
                onCoverLoadSuccess = {
                    coverLoader.invoke(it, item)
                }))
            tagImageLayout.setAlbumInfo(albumTagInfo)
        }

        private fun countSelected(): Int {
            // The count covers all entries, not only the visible ones.
            return data.filter { it.selected }.size
        }

        // At most two covers animate at once; others are stopped
        private fun updateAnimation(imageView: ImageView?, alia: AlbumSlideItem) {
            imageView ?: return
            if (imageView.drawable is ScaledDrawable) {
                // Example: with two entries already selected, a third cover is stopped and stays
                // unselected, while an entry that is already selected is started again. A drawable
                // that is not a ScaledDrawable clears the flag, which frees a slot.
                if (!alia.selected && countSelected() >= 2) {
                    (imageView.drawable as ScaledDrawable).stop()
                    alia.selected = false
                } else {
                    (imageView.drawable as ScaledDrawable).start()
                    alia.selected = true
                }
            } else {
                alia.selected = false
            }
        }
    }

    companion object {
        /**
         * Builds a play record holding only the album id and title.
         */
        private fun createRecord(album: HomeAlbum): PlayRecord {
            return PlayRecord.createBuilder()
                .setAlbumId(album.id)
                .setAlbumName(album.title)
                .build()
        }
    }
}
