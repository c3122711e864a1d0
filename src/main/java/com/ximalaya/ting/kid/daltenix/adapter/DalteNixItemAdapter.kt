/*
 * Shows a list of record covers in a RecyclerView and keeps one record selected by id,
 * highlighting its row. A tap on an unselected row selects it through selectRecord, which redraws
 * the list and reports the record; a tap on the already selected row reports it again without
 * redrawing. updateRecords must be called before any rows appear, because the record list is
 * lateinit.
 */
package com.ximalaya.ting.kid.daltenix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail
import com.ximalaya.ting.kid.daltenix.R
import com.ximalaya.ting.kid.widget.AlbumTagImageView

import app.util4.ImageUtil

class DalteNixItemAdapter(
        private val mContext: Context,
        private val onItemSelectedListener: OnItemSelectedListener
) : RecyclerView.Adapter<DalteNixItemAdapter.DalteNixItemViewHolder>() {
    lateinit var mRecordList: List<DalteNixDetail.Record>
    /**
     * Starts at -1 until updateRecords or selectRecord sets a record id.
     */
    private var selectedRecordId: Long = -1

    private val itemClickListener = View.OnClickListener { v ->
        val record = v.tag as DalteNixDetail.Record
        if (selectedRecordId == record.recordId) {
            onItemSelectedListener.onItemSelected(record)
        } else {
            selectRecord(record.recordId)
        }
    }

    override fun onBindViewHolder(holder: DalteNixItemViewHolder, position: Int) {
        val record = mRecordList[position]
        // The tag lets the shared click listener recover the record for whichever row was tapped.
        holder.itemView.tag = record
        holder.itemView.isSelected = selectedRecordId == record.recordId
        // Try-out or authorized records get label type 0; other records use their own labelType.
        holder.image.setLabelType(if (record.isTryOut || record.isAuthorized) 0 else record.labelType)
        ImageUtil.loadRequest(holder.image, record.coverPath,
                placeholderRes = R.drawable.bg_place_holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DalteNixItemViewHolder {
        val v = LayoutInflater.from(mContext)
                .inflate(R.layout.item_picture_book_playing_complete, parent, false)
        v.setOnClickListener(itemClickListener)
        return DalteNixItemViewHolder(v)
    }

    fun updateRecords(data: List<DalteNixDetail.Record>, id: Long) {
        mRecordList = data
        // Unlike selectRecord, this sets the selection without notifying the listener.
        selectedRecordId = id
        notifyDataSetChanged()
    }

    /**
     * The initialization check keeps the count at 0 before the first updateRecords call.
     */
    override fun getItemCount(): Int = if (!this::mRecordList.isInitialized) 0 else mRecordList.size

    fun selectRecord(recordId: Long) {
        // Selecting the current id again is a no-op, so the listener is not called twice.
        if (selectedRecordId == recordId) {
            return
        }
        selectedRecordId = recordId
        notifyDataSetChanged()
        // The id must match a record in mRecordList; otherwise first throws
        // NoSuchElementException.
        onItemSelectedListener.onItemSelected(mRecordList.first { it.recordId == selectedRecordId })
    }

    class DalteNixItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image = itemView.findViewById<AlbumTagImageView>(R.id.img)
    }

    interface OnItemSelectedListener {
        fun onItemSelected(record: DalteNixDetail.Record)
    }
}
