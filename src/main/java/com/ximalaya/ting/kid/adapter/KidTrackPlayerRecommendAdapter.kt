/*
 * Binds recommended albums in a BaseQuickAdapter with load-more support, filling each row with a
 * cover layout from the album's cover, play count and label type, plus a title. The title's line
 * limit and color, and the source id used for reporting, come from setters that don't refresh
 * rows, so they reach only rows bound afterwards. When TrackEventHelper.beforePlayEnabled is set,
 * each bind reports a recommend slide for the album.
 */
package com.ximalaya.ting.kid.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.domain.model.PlayerRecommendAlbum
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import playback.TrackEventHelper
import app.util4.ResourceUtils
import app.trace2.reportRecommendSlide

class KidTrackPlayerRecommendAdapter :
    BaseQuickAdapter<PlayerRecommendAlbum, BaseViewHolder>(R.layout.kidtrack_item_player_recommend),
    LoadMoreModule {
    private var sourceId: Long? = null
    /**
     * Null means the title uses the default color resolved in convert.
     */
    private var textColor: Int? = null
    /**
     * Line limit applied to every title; defaults to one line.
     */
    private var maxLines = 1

    override fun convert(
        holder: BaseViewHolder,
        item: PlayerRecommendAlbum
    ) {
        val imageLayout = holder.getView<AlbumTagImageLayout>(R.id.ll_cover)
        val cover = item.coverPath
        val labelType = item.labelType
        val trackPlay = item.trackPlay
        imageLayout.setAlbumInfo(
            AlbumTagInfo(
                cover = cover,
                playTimes = trackPlay,
                labelType = labelType
            )
        )
        val title = holder.getView<TextView>(R.id.tv_title)
        title.maxLines = maxLines
        title.text = item.title
        // Copied into a local value so the Elvis check and the color call use the same value.
        val textColor = textColor
        title.setTextColor(
            textColor ?: ResourceUtils.getColor(2131099924)
        )
        // Fires on every bind, so scrolling a row back into view reports it again; sourceId may
        // still be null if setSourceId was never called.
        if (TrackEventHelper.beforePlayEnabled) {
            reportRecommendSlide(
                TrackEventHelper.trackEventEnabled,
                sourceId,
                item
            )
        }
    }

    fun setSourceId(sourceId: Long?) {
        this.sourceId = sourceId
    }

    fun setMaxLines(maxLines: Int) {
        this.maxLines = maxLines
    }

    fun setTextColor(textColor: Int?) {
        this.textColor = textColor
    }
}
