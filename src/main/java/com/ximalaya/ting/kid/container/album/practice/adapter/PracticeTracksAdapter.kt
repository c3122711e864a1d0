/*
 * Binds a practice album's track list. Each row shows a number, name, word count, read count and a
 * trial tag for free items, coloured by whether its recordId equals the selected id and by the
 * dark mode flag. convert delegates to bindTrack, which fills the views through bindTrackViews,
 * wires the row click to the listener, gives the first row no top margin and reports the row as
 * shown. The selected id and the dark flag are shared by all rows, and their setters rebind the
 * whole list so every row's colours stay consistent.
 */
package com.ximalaya.ting.kid.container.album.practice.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackItem
import app.util3.NumberUtils
import app.util4.ResourceUtils

class PracticeTracksAdapter : BaseQuickAdapter<PracticeAlbumTrackItem, BaseViewHolder>(
    R.layout.container_practice_item_album_track) {
    /**
     * Optional; while it is null, clicks and show reports are dropped.
     */
    private var clickListener: OnItemClickListener? = null
    
    /**
     * Starts at 0, so until setSelectedRecordId is called only a record whose id is 0 would be
     * highlighted.
     */
    private var selectedRecordId: Long = 0
    private var darkMode: Boolean = false

    /**
     * Public, so a caller can refresh a row's text and colours without touching its click listener
     * or margin.
     */
    @SuppressLint("SetTextI18n")
    fun bindTrackViews(holder: BaseViewHolder, item: PracticeAlbumTrackItem) {
        val tvRecordNo = holder.getView<TextView>(R.id.tv_record_no)
        tvRecordNo.text = item.recordNo.toString()

        val tvRecordName = holder.getView<TextView>(R.id.tv_record_name)
        tvRecordName.text = item.recordName

        val tvWordNum = holder.getView<TextView>(R.id.tv_word_num)
        // Counts go through NumberUtils.formatCountCn and get a fixed suffix character.
        tvWordNum.text = "${NumberUtils.formatCountCn(item.wordNum)}字"

        val tvReadNum = holder.getView<TextView>(R.id.tv_read_num)
        tvReadNum.text = "${NumberUtils.formatCountCn(item.readCount)}次"

        val tvTrial = holder.getView<TextView>(R.id.tv_trial)
        // GONE rather than INVISIBLE, so the tag takes no space on rows that are not free.
        tvTrial.visibility = if (item.isFree) View.VISIBLE else View.GONE

        // The selected row gives its name and number one highlight colour, chosen by mode, and
        // puts a playing icon before the name. Other rows clear that icon, because a recycled view
        // may still carry it.
        if (item.recordId == selectedRecordId) {
            if (darkMode) {
                tvRecordName.setTextColor(ResourceUtils.getColor(R.color.container_album_page_playing))
                tvRecordNo.setTextColor(ResourceUtils.getColor(R.color.container_album_page_playing))
            } else {
                tvRecordName.setTextColor(ResourceUtils.getColor(R.color.container_practice_c_eb4c35))
                tvRecordNo.setTextColor(ResourceUtils.getColor(R.color.container_practice_c_eb4c35))
            }
            tvRecordName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.container_practice_ic_playdetail_normal_playing, 0, 0, 0)
        } else {
            if (darkMode) {
                tvRecordName.setTextColor(ResourceUtils.getColor(R.color.container_practice_c_dark_album_playlist_name))
                tvRecordNo.setTextColor(ResourceUtils.getColor(R.color.container_practice_c_dark_album_playlist_name))
            } else {
                tvRecordName.setTextColor(ResourceUtils.getColor(R.color.container_practice_c_392317))
                tvRecordNo.setTextColor(ResourceUtils.getColor(R.color.container_practice_c_6b5950))
            }
            tvRecordName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        // Runs after the selection block. For unselected rows, the number colour set here is the
        // one that stays, while selected rows keep their highlight. The word and read counts and
        // their icons depend only on the mode.
        if (darkMode) {
            if (item.recordId != selectedRecordId) tvRecordNo.setTextColor(ResourceUtils.getColor(R.color.container_practice_c_dark_album_desc))
            tvWordNum.setTextColor(ResourceUtils.getColor(R.color.container_practice_c_dark_album_desc))
            tvReadNum.setTextColor(ResourceUtils.getColor(R.color.container_practice_c_dark_album_desc))

            tvWordNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.container_practice_ic_list_text_dark, 0, 0, 0)
            tvReadNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.container_practice_ic_list_number_dark, 0, 0, 0)
            tvTrial.setTextColor(ResourceUtils.getColor(R.color.container_practice_c_white))
        } else {
            if (item.recordId != selectedRecordId) tvRecordNo.setTextColor(ResourceUtils.getColor(R.color.container_practice_c_b2a9a0))
            tvWordNum.setTextColor(ResourceUtils.getColor(R.color.container_practice_c_6b5950))
            tvReadNum.setTextColor(ResourceUtils.getColor(R.color.container_practice_c_6b5950))

            tvWordNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.container_practice_ic_list_text, 0, 0, 0)
            tvReadNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.container_practice_ic_list_number, 0, 0, 0)
            tvTrial.setTextColor(ResourceUtils.getColor(R.color.container_practice_c_livedetail_ready))
        }
    }

    override fun convert(helper: BaseViewHolder, item: PracticeAlbumTrackItem) {
        bindTrack(helper, item)
    }

    fun bindTrack(holder: BaseViewHolder, item: PracticeAlbumTrackItem) {
        bindTrackViews(holder, item)

        // Set on each bind so the lambda captures this row's item rather than the one the recycled
        // view held before.
        holder.itemView.setOnClickListener {
            clickListener?.onItemClick(item)
        }

        // Both branches set the margin because views are reused. A view that was at position 0
        // would otherwise keep a zero margin further down, for example at row 3, losing its top
        // gap.
        val lp = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        if (holder.layoutPosition == 0) {
            lp.topMargin = 0
        } else {
            lp.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.container_practice_item_album_track_margin_top)
        }
        holder.itemView.layoutParams = lp

        // Fires on every bind, so scrolling back, or a rebind from either setter, reports the same
        // track again.
        clickListener?.onTrackShow(item)
    }

    fun setTrackClickListener(clickListener: OnItemClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * notifyDataSetChanged rebinds every row, since both the old and the new selected row must
     * change colour.
     */
    fun setSelectedRecordId(selectedRecordId: Long) {
        this.selectedRecordId = selectedRecordId
        notifyDataSetChanged()
    }

    /**
     * Also rebinds every row, because all colours and icons depend on the mode.
     */
    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
        notifyDataSetChanged()
    }

    /**
     * Callbacks for a tapped row and for each bind of a row.
     */
    interface OnItemClickListener {
        fun onItemClick(track: PracticeAlbumTrackItem)
        fun onTrackShow(track: PracticeAlbumTrackItem)
    }
}
