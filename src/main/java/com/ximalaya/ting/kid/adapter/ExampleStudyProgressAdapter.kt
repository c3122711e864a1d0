/*
 * Lists ExampleStudyRecord rows with a number, a unit title and a class title, plus a status label
 * whose text and style follow the record's state code. setRecords copies the given items into an
 * internal list and refreshes all rows. Two shared click listeners, one for the whole row and one
 * for the status label, read the record from the view's tag and forward it to
 * OnStudyRecordClickListener. A tap on the status label therefore goes to onStudyStatusClicked
 * rather than onStudyRecordClicked. Each bound row is also tagged with its record for
 * AutoTraceHelper.
 */
package com.ximalaya.ting.kid.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.example.ExampleStudyRecord

class ExampleStudyProgressAdapter(
    private val context: Context,
    private val studyRecordListener: OnStudyRecordClickListener
) :
    RecyclerView.Adapter<ExampleStudyProgressAdapter.StudyProgressViewHolder>() {

    /**
     * Owned by the adapter: setRecords copies into it, so later changes to the caller's list do
     * not show up here.
     */
    private val records = mutableListOf<ExampleStudyRecord>()
    /**
     * Shared by all rows; the record comes from the tag set in onBindViewHolder, not from a
     * captured position.
     */
    private val itemClickListener = View.OnClickListener {
        onRecordClick(it)
    }
    private val statusClickListener = View.OnClickListener {
        onStatusClick(it)
    }

    override fun getItemCount(): Int = records.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyProgressViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.view_holder_example_study_progress, parent, false)
        return StudyProgressViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: StudyProgressViewHolder, position: Int) {
        val record = records[position]
        AutoTraceHelper.bindData(holder.itemView, "default", record)
        // Both the row and the status view carry the record as their tag, because each shared
        // listener receives only the clicked view.
        holder.itemView.tag = record
        holder.itemView.setOnClickListener(itemClickListener)
        holder.statusView.tag = record
        holder.statusView.setOnClickListener(statusClickListener)
        // INVISIBLE keeps the divider's space in the layout. With 5 records, only position 4 hides
        // its divider.
        holder.divider.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
        // no is zero-based, so a record with no 0 is shown as 1.
        holder.numberView.text = "${record.no + 1}"
        holder.unitView.text = record.unitTitle
        holder.classView.text = record.classTitle
        // State 3 is a small, muted "not checked in" tag. States 1 "checked in" and 2 "completed"
        // are plain teal text, and 4 is a bold white "check in" button. Any other code shows an
        // empty label. Each case sets a background resource, with 0 clearing it, so a recycled
        // view drops the previous row's background.
        when (record.state) {
            3 -> {
                holder.statusView.apply {
                    text = "未打卡"
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                    setTextColor(0xFFC5AEA7.toInt())
                    typeface = Typeface.DEFAULT
                    setBackgroundResource(R.drawable.shape_progress_unsign_tag)
                }
            }
            1 -> {
                holder.statusView.apply {
                    text = "已打卡"
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    setTextColor(0xFF3FD0D3.toInt())
                    typeface = Typeface.DEFAULT
                    setBackgroundResource(0)
                }
            }
            4 -> {
                holder.statusView.apply {
                    text = "打卡"
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    setTextColor(Color.WHITE)
                    typeface = Typeface.DEFAULT_BOLD
                    setBackgroundResource(R.drawable.shape_btn_progress_sign_in)
                }
            }
            2 -> {
                holder.statusView.apply {
                    text = "已完成"
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    setTextColor(0xFF3FD0D3.toInt())
                    typeface = Typeface.DEFAULT
                    setBackgroundResource(0)
                }
            }
            else -> {
                holder.statusView.apply {
                    text = ""
                    setBackgroundResource(0)
                }
            }
        }
    }

    /**
     * The type check skips the call when the tag is not a record.
     */
    private fun onRecordClick(view: View) {
        if (view.tag is ExampleStudyRecord) {
            studyRecordListener.onStudyRecordClicked(view.tag as ExampleStudyRecord)
        }
    }

    private fun onStatusClick(view: View) {
        if (view.tag is ExampleStudyRecord) {
            studyRecordListener.onStudyStatusClicked(view.tag as ExampleStudyRecord)
        }
    }

    /**
     * Clears before adding, so items from earlier calls never accumulate; an empty dataSet leaves
     * the list empty.
     */
    fun setRecords(dataSet: List<ExampleStudyRecord>) {
        records.clear()
        records.addAll(dataSet)
        notifyDataSetChanged()
    }

    inner class StudyProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numberView: TextView = itemView.findViewById(R.id.pd_tv_number)
        val unitView: TextView = itemView.findViewById(R.id.pd_tv_unit)
        val classView: TextView = itemView.findViewById(R.id.pd_tv_class)
        val statusView: TextView = itemView.findViewById(R.id.pd_tv_status)
        val divider: View = itemView.findViewById(R.id.divider)
    }

    /**
     * Both callbacks receive the same record object that was bound to the tapped row.
     */
    interface OnStudyRecordClickListener {
        fun onStudyRecordClicked(example: ExampleStudyRecord)
        fun onStudyStatusClicked(example: ExampleStudyRecord)
    }
}
