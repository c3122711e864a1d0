/*
 * Binds play-record entries into a two-layout RecyclerView list and reports exposure and click
 * events for the recommend module that owns it. The itemType of each PlayRecordItem picks the
 * layout. Each bind of an item whose data is a PlayRecord draws its cover and wires a cover click.
 * The click runs the caller's listener first and then records the click. The callers' listener,
 * attach listener and reporting flag are plain fields read at bind, click or attach time, so
 * setting them later affects only later events.
 */
package com.ximalaya.ting.kid.container.record

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import app.util3.NumberUtils
import personal.PlayRecordItem
import app.home.floating.HomeTracker

class PlayRecordListAdapter(
        val recommendItem: RecommendCItem?,
        val pageCard: AgePageView.PageCard?
) : BaseMultiItemQuickAdapter<PlayRecordItem, BaseViewHolder>(null) {

    private var clickListener: (PlayRecord) -> Unit = {}

    private var attachStateListener: OnAttachStateChangeListener? = null

    private var reportEnabled = true

    init {
        // Each PlayRecordItem's reported itemType must be 1 or 2 to get one of these layouts.
        addItemType(1, R.layout.item_recommend_album_default)
        addItemType(2, R.layout.item_recommend_album_see_more_v3)
    }

    override fun convert(holder: BaseViewHolder, item: PlayRecordItem) {
        // Items whose data is not a PlayRecord bind nothing, so they keep the layout's defaults
        // and get no click handler.
        val record = item.data as? PlayRecord
        if (record != null) {
            if (reportEnabled) {
                // The record is set on the shared recommend item before tracking so the tracker
                // sees this row's record. Exposure fires on every bind, including rebinds while
                // scrolling.
                recommendItem?.setCurrentPlayRecord(record)
                HomeTracker.trackCommonModuleExposure(recommendItem, pageCard)
            }
            val image = holder.getView<AlbumTagImageLayout>(R.id.cover)
            // A null or blank level becomes 0; any other value goes through parseIntSafe.
            image.setAlbumInfo(
                    AlbumTagInfo(
                            record.coverImageUrl,
                            playTimes = -1L,
                            labelType = record.labelType,
                            level = if (record.level.isNullOrBlank()) 0 else NumberUtils.parseIntSafe(record.level)
                    )
            )
            image.setOnClickListener {
                clickListener(record)

                // The record is set again on click because binds of other rows may have replaced
                // it on the shared recommend item since this row was bound.
                recommendItem?.setCurrentPlayRecord(record)
                HomeTracker.trackCommonModuleClick(recommendItem, pageCard)
            }
        }
    }

    fun setClickListener(listener: (PlayRecord) -> Unit) {
        clickListener = listener
    }

    fun setAttachStateListener(listener: OnAttachStateChangeListener) {
        attachStateListener = listener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachStateListener?.onAttachedToRecyclerView()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attachStateListener?.onDetachedFromRecyclerView()
    }

    /**
     * Turning this off stops only the exposure tracking in convert; click tracking still runs.
     */
    fun setReportEnabled(enabled: Boolean) {
        reportEnabled = enabled
    }
}
