package com.ximalaya.ting.kid.adapter.recommend

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.HomeBg
import com.ximalaya.ting.kid.domain.model.column.IRecommendViewItem
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import app.home.floating.HomeTracker
import app.recommend.BaseColumnListAdapter
import app.click.ClickDebounceListener
import app.util2.LandModeHelper
import util2.DisplayUtils
import app.util3.ViewUtils
import app.util4.ResourceUtils
import app.core.ImageUrlResizer
import scaledrawable.ScaledDrawable

/**
 * Shows its whole list as one outer row holding a nested grid. Clicks and exposures are tracked
 * only for HomeAlbum entries, and there is no tag row.
 */
class RecommendAlbumGridColumnAdapter(
    context: Context?,
    card: AgePageView.PageCard?,
    item: RecommendCItem,
    list: List<IRecommendViewItem>?,
    spanCount: Int
) : BaseColumnListAdapter<List<IRecommendViewItem>?, RecommendAlbumGridColumnAdapter.GridViewHolder>(
    context,
    card,
    item
) {

    private var moreColumnClickListener: RecommendAlbumGridAdapter.OnMoreColumnAlbumClick? = null
    private var albums: List<IRecommendViewItem>?

    private val homeBg: HomeBg?

    /**
     * 列数
     */
    private var spanCount: Int

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): GridViewHolder {
        return GridViewHolder(
            LayoutInflater.from(
                context
            ).inflate(R.layout.item_recommend_grid_view, parent, false)
        )
    }

    override fun bindViewHolder(
        holder: GridViewHolder,
        position: Int,
        data: List<IRecommendViewItem>?
    ) {
        val view = holder.recyclerView
        // Insets follow the orientation at each bind, while spanCount was fixed at construction.
        if (LandModeHelper.isLandscapeMode()) {
            ViewUtils.setRecyclerInset(
                view,
                ResourceUtils.getDimensionPixelSize(R.dimen.main_content_margin_horizontal)
            )
        } else {
            ViewUtils.setRecyclerInset(
                view,
                ResourceUtils.getDimensionPixelSize(R.dimen.main_content_margin)
            )
        }


        // A fresh layout manager per bind keeps a recycled holder on this adapter's spanCount.
        view.layoutManager = GridLayoutManager(this.context, spanCount)
        // With null or empty data the previous inner adapter stays on a recycled holder.
        if (!data.isNullOrEmpty()) {
            view.adapter = AlbumListAdapter(data)
        }
    }

    /**
     * Position is ignored, and the whole list is a single row, as getItemCount2 reports 1.
     */
    override fun getItem(position: Int): List<IRecommendViewItem>? {
        return albums
    }

    override fun getItemCount2(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        // Fixed view type for the single row. It differs from the one RecommendColumnAlbumAdapter
        // returns.
        return 129
    }

    fun setOnMoreColumnAlbumClick(listener: RecommendAlbumGridAdapter.OnMoreColumnAlbumClick?) {
        moreColumnClickListener = listener
    }

    class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val recyclerView: RecyclerView

        init {
            recyclerView = itemView.findViewById(R.id.recycler_view) as RecyclerView
        }
    }


    class AlbumViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val albumImage: AlbumTagImageLayout
        val titleView: TextView

        init {
            albumImage = itemView.findViewById(R.id.iv_image) as AlbumTagImageLayout
            titleView = itemView.findViewById(R.id.tv_title) as TextView
        }
    }


    internal inner class
    AlbumListAdapter(private val mAlbumList: List<IRecommendViewItem>) :
        RecyclerView.Adapter<AlbumViewHolder>() {


        // One debounced listener for all cells, reading the entry and position from view tags.
        // Entries that are not a HomeAlbum skip tracking but still reach the callback.
        private val itemClickListener = ClickDebounceListener { v ->
            if (v.getTag(R.id.tag_position) is Int
                && v.tag is IRecommendViewItem
            ) {
                // Tracking positions are 1-based.
                var pos = v.getTag(R.id.tag_position) as Int + 1
                val item = v.tag as IRecommendViewItem
                if (item is HomeAlbum) {
                    HomeTracker.trackHomeAlbumClick(this@RecommendAlbumGridColumnAdapter.item, card, pos, item)
                }
            }
            moreColumnClickListener?.onAlbumClick(v.tag as IRecommendViewItem?, this@RecommendAlbumGridColumnAdapter.item)
        }

        private val updateAnimationFor: (ImageView?, HomeAlbum?) -> Unit = { imageView, album ->
            updateAnimation(imageView, album)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
            return AlbumViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_column_album_top_100_grid_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
            val item = mAlbumList[position]

            // Only HomeAlbum entries report exposure; other entries are bound without tracking.
            if (item is HomeAlbum) {
                HomeTracker.trackHomeAlbumExposure(
                    this@RecommendAlbumGridColumnAdapter.item,
                    this@RecommendAlbumGridColumnAdapter.card,
                    position + 1,
                    item
                )
            }
            // Rewritten on every bind since holders are recycled and the click listener reads
            // these tags.
            holder.itemView.tag = item
            holder.itemView.setTag(R.id.tag_position, position)
            holder.itemView.setOnClickListener(itemClickListener)

            // bgType为1时，即背景色
            if (homeBg != null && homeBg.bgType == 1 && !TextUtils.isEmpty(homeBg.bgInvoke)) {
                // Color.parseColor throws on an unparsable string. When bgType is not 1 the
                // background is left untouched.
                holder.itemView.setBackgroundColor(Color.parseColor(homeBg.bgInvoke))
            }

            holder.titleView.text = item.title

            val isPicture = item.iconType == 2

            ViewUtils.setViewCornerRadius(
                holder.albumImage,
                DisplayUtils.dp2px(context, 8.0f)
            )

            // Defaults for entries that are not a HomeAlbum: level 0, playTimes -1, labelType 0,
            // unread.
            var level = 0
            var playTimes = -1L
            var labelType = 0
            var read = false
            if (item is HomeAlbum) {
                level = item.levelInt
                playTimes = item.playTimes
                labelType = item.labelType
                read = item.isRead
            }
            val albumInfo = AlbumTagInfo(
                ImageUrlResizer.resizeThumb(item.coverPath),
                isPicture, level, playTimes, labelType, isRead = read
            ) {
                // Passes null for an entry that is not a HomeAlbum, so no animation state changes.
                updateAnimationFor(it, item as? HomeAlbum)
            }
            holder.albumImage.setAlbumInfo(albumInfo)

            if (item is Album) {
                AutoTraceHelper.b(
                    holder.itemView, "专辑",
                    AlbumPointWrapper(item as Album, this@RecommendAlbumGridColumnAdapter.item)
                )
            }
        }

        // 已有两个及以上动图在播放时，不再启动新的动图
        private fun updateAnimation(imageView: ImageView?, album: HomeAlbum?) {
            if (imageView == null) {
                return
            }
            if (album == null) {
                return
            }
            val drawable = imageView.drawable
            // A flagged cover keeps playing, and a new one starts only while fewer than two are
            // flagged. For example, with two playing, a third is stopped.
            if (drawable is ScaledDrawable) {
                val drawable1 = drawable as ScaledDrawable?
                if (!album.willAnimate && countAnimating() >= 2) {
                    drawable1!!.stop()
                    album.willAnimate = false
                } else {
                    drawable1!!.start()
                    album.willAnimate = true
                }
            } else {
                // Only a ScaledDrawable can animate, so clearing the flag keeps this cover out of
                // the count.
                album.willAnimate =
                    false
            }
        }

        private fun countAnimating(): Int {
            // Counts across the whole list, including cells off screen. Flags persist on the model
            // objects between binds.
            val data: MutableList<HomeAlbum> = ArrayList()
            for (item in mAlbumList) {
                if (item is HomeAlbum && item.willAnimate) {
                    data.add(item)
                }
            }
            return data.size
        }

        override fun getItemCount(): Int {
            return mAlbumList.size
        }
    }

    init {
        this.albums = list
        homeBg = item.homeBg
        this.spanCount = spanCount
        // 横屏下3列改为6列
        if (LandModeHelper.isLandscapeMode()) {
            // Other column counts are kept. Orientation is read only at construction.
            if (spanCount == 3) {
                this.spanCount = 6
            }
        }
    }

    companion object {

    }
}
