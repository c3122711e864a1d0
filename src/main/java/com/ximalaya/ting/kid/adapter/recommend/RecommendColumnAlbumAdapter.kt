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
import com.ximalaya.ting.kid.domain.model.column.TextBookGradeTermAndBook
import com.ximalaya.ting.kid.domain.model.column.TextBookRecommend
import com.ximalaya.ting.kid.domain.model.common.Tag
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import com.ximalaya.ting.kid.widget.taglayout.TagLayout
import app.home.floating.HomeTracker
import app.recommend.BaseColumnListAdapter
import app.click.ClickDebounceListener
import app.tag.TagEntity
import app.util2.LandModeHelper
import util2.DisplayUtils
import app.util3.ViewUtils
import app.util4.ResourceUtils
import app.core.ImageUrlResizer
import scaledrawable.ScaledDrawable

/**
 * 教材教辅宫格View adapter
 */
class RecommendColumnAlbumAdapter(
    context: Context?, card: AgePageView.PageCard?,
    item: RecommendCItem,
    list: List<IRecommendViewItem>?,
    spanCount: Int,
    private val textBookGradeTerm: TextBookGradeTermAndBook?
) : BaseColumnListAdapter<List<IRecommendViewItem>?, RecommendColumnAlbumAdapter.GridViewHolder>(
    context,
    card,
    item
) {
    /**
     * Notified after tracking on every cell click; may stay null, in which case clicks are only
     * tracked.
     */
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
        // Insets follow the orientation at each bind, while spanCount was fixed when the adapter
        // was built.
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
        // A new layout manager is set on every bind, so a recycled holder always uses this
        // adapter's spanCount.
        view.layoutManager = GridLayoutManager(this.context, spanCount)
        // With null or empty data the inner adapter is not replaced, so a recycled holder keeps
        // whatever list it showed before.
        if (!data.isNullOrEmpty()) {
            view.adapter = AlbumListAdapter(data)
        }
    }

    /**
     * The whole list forms one row: position is ignored and getItemCount2 reports 1.
     */
    override fun getItem(position: Int): List<IRecommendViewItem>? {
        return albums
    }

    override fun getItemCount2(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 30
    }

    fun setAlbumList(albums: List<IRecommendViewItem>?) {
        this.albums = albums
    }

    fun setPageCard(card: AgePageView.PageCard?) {
        setCard(card)
    }

    fun setOnMoreColumnAlbumClick(listener: RecommendAlbumGridAdapter.OnMoreColumnAlbumClick?) {
        moreColumnClickListener = listener
    }

    class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView

        init {
            recyclerView = itemView.findViewById(R.id.recycler_view)
        }
    }

    class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val albumImage: AlbumTagImageLayout
        val titleView: TextView
        val tagLayout: TagLayout

        init {
            albumImage = itemView.findViewById(R.id.iv_image)
            titleView = itemView.findViewById(R.id.tv_title)
            tagLayout = itemView.findViewById(R.id.tl_tags)
        }
    }

    inner class AlbumListAdapter(private val mAlbumList: List<IRecommendViewItem>) :
        RecyclerView.Adapter<AlbumViewHolder>() {
        /**
         * One debounced listener serves every cell; it reads the entry and its position from the
         * view tags written in onBindViewHolder.
         */
        private val itemClickListener: View.OnClickListener = ClickDebounceListener {
            if (it.getTag(R.id.tag_position) is Int
                && it.tag is IRecommendViewItem
            ) {
                // Tracking positions are 1-based: the first cell reports 1.
                var pos = it.getTag(R.id.tag_position) as Int + 1
                val item = it.tag as IRecommendViewItem
                if (item is HomeAlbum) {
                    HomeTracker.trackHomeAlbumClick(this@RecommendColumnAlbumAdapter.item, card, pos, item)
                } else if (item is TextBookRecommend) {
                    HomeTracker.trackTextBookClick(
                        this@RecommendColumnAlbumAdapter.item,
                        card,
                        pos, item
                    )
                } else {
                    HomeTracker.trackModuleOrderClick(this@RecommendColumnAlbumAdapter.item, card, pos)
                }
            }
            // This runs outside the tag check, and item here is the outer adapter's column item,
            // not the clicked entry.
            moreColumnClickListener?.onAlbumClick(it.tag as IRecommendViewItem?, item)
        }

        private val updateAnimationFor: (ImageView?, HomeAlbum?) -> Unit = { imageView, album ->
            updateAnimation(imageView, album)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
            return AlbumViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_recommend_album_grid_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
            val item = mAlbumList[position]
            if (item is HomeAlbum) {
                HomeTracker.trackHomeAlbumExposure(
                    this@RecommendColumnAlbumAdapter.item,
                    this@RecommendColumnAlbumAdapter.card, position + 1, item
                )
            } else if (item is TextBookRecommend) {
                HomeTracker.trackTextBookExposure(
                    this@RecommendColumnAlbumAdapter.item,
                    this@RecommendColumnAlbumAdapter.card, position + 1, item
                )
            } else {
                HomeTracker.trackModuleOrderExposure(
                    this@RecommendColumnAlbumAdapter.item,
                    this@RecommendColumnAlbumAdapter.card, position + 1
                )
            }
            // Rewritten on every bind because holders are recycled and the click listener depends
            // on these tags.
            holder.itemView.tag = item
            holder.itemView.setTag(R.id.tag_position, position)
            holder.itemView.setOnClickListener(itemClickListener)
            // bgType为1时，即背景色
            if (homeBg != null && homeBg.bgType == 1 && !TextUtils.isEmpty(homeBg.bgInvoke)) {
                // Color.parseColor throws on a string it cannot parse. When bgType is not 1 the
                // background is never touched here.
                holder.itemView.setBackgroundColor(Color.parseColor(homeBg.bgInvoke))
            }
            holder.titleView.text = item.title
            val isPicture = item.iconType == 2

            ViewUtils.setViewCornerRadius(
                holder.albumImage,
                DisplayUtils.dp2px(context, 8.0f)
            )

            var newTags = false
            var tags: List<Tag>? = null
            // Only a HomeAlbum with a non-empty newTags list gets the tag row.
            if (item is HomeAlbum && item.newTags != null && item.newTags.isNotEmpty()) {
                newTags = true
                tags = item.newTags
            }
            // Entries that are not a HomeAlbum keep these defaults: level 0, playTimes -1,
            // labelType 0, unread.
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
                // For an entry that is not a HomeAlbum this passes null, and updateAnimation
                // returns without changing anything.
                updateAnimationFor(it, item as? HomeAlbum)
            }
            holder.albumImage.setAlbumInfo(albumInfo)
            // With tags the title is cut to one line to make room for the tag row. Both branches
            // set lines and visibility, because a recycled holder may carry the other state.
            if (newTags) {
                holder.titleView.setLines(1)
                holder.tagLayout.visibility = View.VISIBLE
                holder.tagLayout.setTagEntities(TagEntity.converter.toTagEntities(tags))
            } else {
                holder.titleView.setLines(2)
                holder.tagLayout.visibility = View.GONE
            }

            if (item is Album) {
                AutoTraceHelper.b(
                    holder.itemView, "专辑",
                    AlbumPointWrapper(item as Album, this@RecommendColumnAlbumAdapter.item)
                )
            } else if (item is TextBookRecommend) {
                AutoTraceHelper.b(
                    holder.itemView,
                    "教材教辅频道",
                    AlbumPointWrapper(
                        item as TextBookRecommend,
                        this@RecommendColumnAlbumAdapter.item, textBookGradeTerm
                    )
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
            if (drawable is ScaledDrawable) {
                val drawable1 = drawable
                // A cover already flagged willAnimate keeps playing. A new one starts only while
                // fewer than two entries are flagged. With two flagged, a third is stopped and
                // stays unflagged.
                if (!album.willAnimate && countAnimating() >= 2) {
                    drawable1.stop()
                    album.willAnimate = false
                } else {
                    drawable1.start()
                    album.willAnimate = true
                }
            } else {
                // A cover that is not a ScaledDrawable cannot animate, so its flag is cleared and
                // it does not count toward the limit.
                album.willAnimate = false
            }
        }

        private fun countAnimating(): Int {
            // Counts flags across the whole list, visible or not. The flags live on the model
            // objects and persist across binds.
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

    companion object {}

    init {
        this.albums = list
        homeBg = item.homeBg
        this.spanCount = spanCount
        // 横屏下3列改为6列
        if (LandModeHelper.isLandscapeMode()) {
            // Other column counts are used as given. The orientation is read only here, so a later
            // rotation does not change spanCount.
            if (spanCount == 3) {
                this.spanCount = 6
            }
        }
    }
}
