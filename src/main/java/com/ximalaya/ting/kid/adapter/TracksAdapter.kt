/*
 * Shows a list that mixes chapter header rows and track rows, and expands or collapses a chapter's
 * tracks in place. Tapping a chapter flips its expand flag. It then takes the chapter's tracks
 * from chapterHelper's cache, or loads them first, and inserts or removes the matching track rows.
 * Track rows are styled from shared adapter state: playingInfo for the playing highlight,
 * playRecord for the listened mark, the global video-mode setting, and each track's readable and
 * hasUgcRecord flags. Row clicks go to listener, and setPlayingInfo and the playRecord setter
 * rebind every visible row.
 */
package com.ximalaya.ting.kid.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.MultiItemWrapper
import app.util3.DateTimeUtils
import app.util3.NumberUtils
import app.util3.TrackChapterHelper
import app.util3.ViewUtils
import app.util4.ImageUtil
import app.util4.ResourceUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.PlayModeSettingHelper
import com.ximalaya.ting.kid.data.web.internal.wrapper.ChapterItemDto
import com.ximalaya.ting.kid.domain.model.common.Id
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.widget.AnimationImageView
import lanlalia.PlayingInfo

class TracksAdapter(private val chapterHelper: TrackChapterHelper, private val hideEpisodeNo: Boolean) : BaseMultiItemQuickAdapter<MultiItemWrapper, BaseViewHolder>(null) {

    var currentTrackId: Long = 0
    var albumId: Long = 0
    var listener: OnItemClickListener? = null

    private var playingInfo: PlayingInfo? = null

    /**
     * Setting the same value again is ignored, so only a real change causes a full rebind.
     */
    var playRecord: PlayRecord? = null
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    init {
        addItemType(TYPE_CHAPTER, R.layout.item_chapter)
        addItemType(TYPE_TRACK, R.layout.item_track_list)
    }

    fun setPlayingInfo(playingInfo: PlayingInfo) {
        this.playingInfo = playingInfo
        notifyDataSetChanged()
    }

    /**
     * Rows whose dataBean does not match the row type bind nothing.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemWrapper) {
        when (holder.itemViewType) {
            TYPE_CHAPTER -> {
                val chapter: ChapterItemDto? = item.dataBean as? ChapterItemDto
                if (chapter != null) {
                    bindChapter(holder, chapter)
                }
            }
            TYPE_TRACK -> {
                item.dataBean.let {
                    if (it is Track) {
                        bindTrackItem(holder, it)
                    } else null
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindChapter(holder: BaseViewHolder, chapter: ChapterItemDto) {
        // The count is followed by "集" with no space, e.g. 12 gives "12集".
        holder.getView<TextView>(R.id.tv_chapter_duration).text = (chapter.chapterRecordCount.toString() + "集")
        val ivChapter = holder.getView<ImageView>(R.id.iv_chapter_icon)
        val radius = BaseUtil.dp2px(TingApplication.getAppContext(), 8)
        ViewUtils.setCornerRadius(ivChapter, radius)
        ImageUtil.loadImage(ivChapter, chapter.chapterImage)
        // The expand flag and icon change at once, before any loading, and loadChapterTracks
        // reverts them if the load fails.
        holder.itemView.setOnClickListener {
            chapter.expand = !chapter.expand
            updateExpandIcon(holder, chapter)
            loadChapterTracks(holder, chapter)
        }
        updateExpandIcon(holder, chapter)
    }

    /**
     * Two similarly named drawables tell the expanded state from the collapsed one.
     */
    fun updateExpandIcon(holder: BaseViewHolder, chapter: ChapterItemDto) {
        val tvChapterDuration = holder.getView<TextView>(R.id.tv_chapter_duration)
        if (chapter.expand) {
            tvChapterDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0,
                    R.drawable.rc_icon_chapter_expand, 0)
        } else {
            tvChapterDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0,
                    R.drawable.rc_icon_chapter_expand_, 0)
        }
    }

    /**
     * 标记某个track已阅读过
     */
    fun markUgcRecord(trackId: Long) {
        // Only the first track with a matching id is flagged, and the loop stops there. bindTrack
        // then shows iv_play_record for that track if it is readable and not in video mode.
        for (position in 0 until data.size) {
            val track: Track? = (data[position].dataBean as? Track)
            if (track != null && track.id == trackId) {
                track.hasUgcRecord = true
                notifyItemChanged(position + 1)
                break
            }
        }
    }

    private fun loadChapterTracks(holder: BaseViewHolder, chapter: ChapterItemDto) {
        // A missing or empty cache entry counts as not loaded.
        val cacheTracks = chapterHelper.trackCache[chapter.chapterId]
        if (cacheTracks.isNullOrEmpty()) {
            holder.setGone(R.id.loading_bottom_item, false)
            // The loading row stays visible until one of the two callbacks runs. On success the
            // rows are expanded. On failure the expand flag and icon are reverted, so a failed tap
            // leaves the chapter as it was.
            chapterHelper.loadTracks(chapter.chapterId, false, {
                expandOrCollapse(holder, chapter)
                holder.setGone(R.id.loading_bottom_item, true)
                holder.setGone(R.id.album_item_line, true)
            }, {
                chapter.expand = !chapter.expand
                updateExpandIcon(holder, chapter)
                holder.setGone(R.id.album_item_line, false)
                holder.setGone(R.id.loading_bottom_item, true)
            })
        } else {
            // A cache hit updates the rows at once and asks the helper to preload the following
            // chapter.
            holder.setGone(R.id.album_item_line, true)
            holder.setGone(R.id.loading_bottom_item, true)
            expandOrCollapse(holder, chapter)
            chapterHelper.preloadNextChapter(chapter.chapterId)
        }
    }

    private fun bindTrackItem(holder: BaseViewHolder, item: Track) {
        bindTrack(holder, item)
        holder.itemView.setOnClickListener {
            // Video mode needs both the global setting and the track's own isVideo flag.
            val isVideoMode = PlayModeSettingHelper.isVideoModeEnabled() && item.isVideo
            listener?.onItemClick(item, isVideoMode)
        }
        val layoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // The row at layout position 0 gets no top margin, and every other row gets the dimension
        // resource margin.
        if (holder.layoutPosition == 0) {
            layoutParams.topMargin = 0
        } else {
            layoutParams.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.m_album_track_item_margin_top)
        }
        holder.itemView.layoutParams = layoutParams
        // This runs on every bind, so notifyDataSetChanged and scrolling report the same track
        // again.
        listener?.onTrackShow(item)
    }

    private fun bindTrack(holder: BaseViewHolder, track: Track) {
        // For the playing track, the episode number is hidden while keeping its space, the name
        // turns yellow, and the playing animation is shown.
        val playInstanceIsTheSame = playingInfo?.isSameTrackOutsideScene(track) == true
        holder.getView<TextView>(R.id.tv_item_no)
                .apply {
                    visibility = if (playInstanceIsTheSame || hideEpisodeNo) View.INVISIBLE else View.VISIBLE
                    text = track.episodeNo.toString()
                }
        holder.getView<TextView>(R.id.tv_name)
                .apply {
                    text = track.name
                    val textColor = ResourceUtils.getColor(if (playInstanceIsTheSame) R.color.m_common_yellow_ac5c1e else R.color.m_common_grey_222222)
                    setTextColor(textColor)
                }
        holder.getView<TextView>(R.id.tv_duration).apply { text = DateTimeUtils.formatHms(track.duration.toLong()) }
        holder.getView<TextView>(R.id.tv_listen_number).apply { text = NumberUtils.formatCountCn(track.playTimes) }
        holder.getView<TextView>(R.id.tv_sample_mark).apply {
            val recordInstance = this@TracksAdapter.playRecord
            // A matching play record takes priority: the mark then reads "has listened" even for
            // non-sample tracks.
            if (recordInstance != null && recordInstance.trackId == track.id) {
                visibility = View.VISIBLE
                setText(R.string.has_listen)
            } else {
                setText(R.string.sample_to_listen)
                visibility = if (track.isSample) View.VISIBLE else View.GONE
            }
        }
        holder.getView<AnimationImageView>(R.id.iv_playing).apply {
            visibility = if (playInstanceIsTheSame) View.VISIBLE else View.GONE
            // The animation is set to paused unless playingInfo reports loading, and it is also
            // paused when playingInfo is null.
            setPaused(playingInfo?.isLoading != true)
        }
        val ivTrackType = holder.getView<ImageView>(R.id.iv_track_type)
        val iv_play_record = holder.getView<ImageView>(R.id.iv_play_record)
        val clickArea = holder.getView<ImageView>(R.id.play_or_pause)

        //clickArea
        clickArea.setOnClickListener {
            // This button always asks for non-video playback, unlike the row click.
            listener?.onItemClick(track, false)
        }

        val kinds = PlayModeSettingHelper.isVideoModeEnabled() && track.isVideo
        // This branch returns early, so a video-mode track never shows the read icon or the
        // read-record mark, even if it is readable.
        if (kinds) {
            //变成视频播放
            ivTrackType.visibility = View.VISIBLE
            iv_play_record.visibility = View.GONE
            ivTrackType.setImageResource(R.drawable.icon_track_play_video)
            ivTrackType.setOnClickListener {
                listener?.onItemClick(track, true)
            }
            return
        }
        //是否图文
        val isTuwen = track.isReadable

        // Tracks that are neither video-mode nor readable show neither icon.
        if (!isTuwen) {
            ivTrackType.visibility = View.GONE
            iv_play_record.visibility = View.GONE
            return
        }

        ivTrackType.visibility = View.VISIBLE
        // The read icon opens reading through onReadClick instead of playback.
        ivTrackType.setOnClickListener {
            listener?.onReadClick(track)
        }
        //覆盖
        ivTrackType.setImageResource(R.drawable.icon_listener_icon_preview)

        if (track.hasUgcRecord) {
            iv_play_record.visibility = View.VISIBLE
        } else {
            iv_play_record.visibility = View.GONE
        }
    }

    fun refreshTrack(downloadTrack: DownloadTrack) {
        // A Track with only the id set is built just to compare ids.
        val track: Id = Track.createBuilder().setId(downloadTrack.trackId).build()
        val index = data.indexOfFirst {
            val item: Track? = (it.dataBean as? Track)
            item?.id == track.id
        }
        // Nothing is refreshed if the track is not in the current list, for example when its
        // chapter is collapsed.
        if (index != -1) {
            notifyItemChanged(index + 1)
        }
    }

    private fun expandOrCollapse(holder: BaseViewHolder, chapter: ChapterItemDto) {
        // Without cached tracks nothing changes, even though the expand flag has already been
        // flipped.
        val tracks = chapterHelper.trackCache[chapter.chapterId] ?: return
        if (chapter.expand) {
            val list = mutableListOf<MultiItemWrapper>().apply {
                tracks.forEach {
                    add(MultiItemWrapper(it,TYPE_TRACK))
                }
            }
            // The tracks are inserted at the chapter row's layout position, in cache order.
            addData(holder.layoutPosition, list)
        } else {
            // It removes as many items as the cache holds, starting at the chapter's layout
            // position. For example, a chapter at position 3 with 5 cached tracks removes items 3
            // through 7. This assumes the cache size has not changed since the tracks were
            // inserted.
            data.removeAll(data.subList(holder.layoutPosition, holder.layoutPosition + tracks.size))
            notifyDataSetChanged()
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: Track, isVideo: Boolean)
        fun onTrackShow(track: Track)
        fun onReadClick(item: Track)
    }

    companion object {
        const val TYPE_CHAPTER = 0
        const val TYPE_TRACK = 1
    }
}
