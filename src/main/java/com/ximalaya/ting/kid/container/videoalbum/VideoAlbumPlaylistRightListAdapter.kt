/*
 * Binds the right-hand list of a video album sidebar, which mixes reason headers, track rows and
 * an empty placeholder. VideoAlbumRightListItemEntity.itemType picks both the layout and the
 * binding branch for each row. Tapping a track row turns on video mode for its album, opens the
 * player at that track and reports the click together with pageSource. The empty type has a layout
 * but no binding code.
 */
package com.ximalaya.ting.kid.container.videoalbum

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import app.navigation.Navigator
import app.sidebar.SeriesVideoAlbumTracker
import app.util3.ViewUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.PlayModeSettingHelper
import com.ximalaya.ting.kid.domain.model.VideoAlbumTrackRecordDto
import com.ximalaya.ting.kid.domain.model.track.TrackIndex
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo

class VideoAlbumPlaylistRightListAdapter(private val fragment: BaseFragment) :
    BaseMultiItemQuickAdapter<VideoAlbumRightListItemEntity, BaseViewHolder>(null) {

    /**
     * Passed unchanged to the click tracker; it may stay null.
     */
    var pageSource: String? = null
    /**
     * Cover width in pixels, set by the owner; 0 keeps the layout's own cover size.
     */
    var coverWidth = 0

    init {
        addItemType(VideoAlbumRightListItemEntity.TYPE_HEADER, R.layout.view_sidebar_reason_header3)
        addItemType(VideoAlbumRightListItemEntity.TYPE_NORMAL_TRACK, R.layout.item_video_album_sidebar_track)
        addItemType(VideoAlbumRightListItemEntity.TYPE_EMPTY, R.layout.view_sidebar_reason_empty)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: VideoAlbumRightListItemEntity) {
        when (item.itemType) {
            VideoAlbumRightListItemEntity.TYPE_HEADER -> {
                // A header item without header data is left as inflated.
                val header = item.header ?: return
                val tvReason = holder.getView<TextView>(R.id.tv_right_reason)
                tvReason.text = header.reason
                val paddingLeft = BaseUtil.dp2px(TingApplication.getInstance(), 12)
                ViewUtils.setPaddingStart(holder.itemView, paddingLeft)
            }
            VideoAlbumRightListItemEntity.TYPE_NORMAL_TRACK -> {
                val record = item.record ?: return
                val label = record.formattedDurationLabel()
                holder.getView<TextView>(R.id.tv_vasi_track_duration).text = label
                // The duration view is hidden when the formatted label is blank.
                holder.getView<TextView>(R.id.tv_vasi_track_duration).visibility =
                    if (!label.isBlank()) View.VISIBLE else View.GONE
                holder.getView<AlbumTagImageLayout>(R.id.iv_cover).apply {
                    val width = coverWidth
                    if (width != 0) {
                        // The height keeps a 128:96 ratio to the width, so a width of 256 px gives
                        // 192 px.
                        val height = (width * 96f / 128).toInt()
                        ViewUtils.setCoverSize(this, width, height)
                    }
                    setAlbumInfo(
                        AlbumTagInfo(
                            cover = record.trackCoverPath.takeUnless { it.isNullOrBlank() },
                            albumId = -1L,
                            labelType = record.labelType
                        )
                    )
                }
                holder.itemView.setOnClickListener {
                    // A record without a recordId ignores taps. The same id fills both the first
                    // and the third argument of TrackIndex.
                    val trackId = record.recordId ?: return@setOnClickListener
                    PlayModeSettingHelper.updateVideoModeAlbum(record.albumId, true)
                    Navigator.openTrackIndexPlayer(fragment, TrackIndex(trackId, record.albumId, trackId))
                    // Reports the click with a fixed label string.
                    SeriesVideoAlbumTracker.trackClick(pageSource, record.albumId, trackId, "点击声音")
                }
                // The row currently being listened to shows the audio wave icon, and its title is
                // prefixed with spaces so the text starts further right.
                if (record.currentListened) {
                    holder.setGone(R.id.iv_audio_wave_view, false)
                    holder.getView<TextView>(R.id.tv_title).text = "               ${record.trackTitle}"
                } else {
                    holder.setGone(R.id.iv_audio_wave_view, true)
                    holder.getView<TextView>(R.id.tv_title).text = record.trackTitle
                }
            }
        }
    }
}
