/*
 * Lists small classes flattened from a list of units, with a unit title shown above the first
 * class of each unit. flattenUnits builds the flat list and records where each unit starts, and
 * setUnits uses it to refill the adapter. Each row has its own horizontal list of sections. All
 * these nested lists share one item decoration and one recycled view pool. Clicks on the report
 * icon go to onClickReport; the listener is also handed to each nested section adapter.
 */
package com.ximalaya.ting.kid.adapter.exampleclass

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDebounceListener
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.example.ExampleSection
import com.ximalaya.ting.kid.domain.model.example.ExampleSmallClass
import com.ximalaya.ting.kid.domain.model.example.ExampleUnit
import util2.DisplayUtils

class ExampleSmallClassAdapter(private val mContext: Context, private val mListener: OnItemClickListener) :
    RecyclerView.Adapter<ExampleSmallClassAdapter.ExampleSmallClassHolder>() {

    private val smallClasses = ArrayList<ExampleSmallClass>()
    /**
     * Flat start index of each unit, plus the total count at the end.
     */
    private val sectionStartPositions = ArrayList<Int>()
    /**
     * Maps a unit's first flat index to that unit's title.
     */
    private val unitTitles = LinkedHashMap<Int, String>()
    private val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        // Every nested section item except the first gets a 10dp left gap.
        val offset = DisplayUtils.dp2px(mContext, 10f)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.set(offset, 0, 0, 0)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        }
    }
    /**
     * Shared by all nested section lists, keeping up to 10 recycled views of view type 0.
     */
    private val recycledViewPool: RecyclerView.RecycledViewPool =
        RecyclerView.RecycledViewPool().apply { setMaxRecycledViews(0, 10) }
    /**
     * The clicked class is read from the icon's tag, which onBindViewHolder sets.
     */
    private val clickListener = ClickDebounceListener {
        (it.tag as? ExampleSmallClass)?.let { esc ->
            mListener.onClickReport(esc)
        }
    }

    fun setUnits(units: List<ExampleUnit>) {
        smallClasses.clear()
        val list = flattenUnits(units)
        smallClasses.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * For units A with 3 classes and B with 2, the list has 5 items, unitTitles is {0: A, 3: B}
     * and sectionStartPositions is [0, 3, 5]. A unit with null instructions adds no start
     * position, and the next unit's title overwrites its entry at the same index.
     */
    fun flattenUnits(units: List<ExampleUnit>): List<ExampleSmallClass> {
        val instructions = ArrayList<ExampleSmallClass>()
        sectionStartPositions.clear()
        sectionStartPositions.add(0)
        unitTitles.clear()
        val size = units.size
        var current = 0
        for (i in 0 until size) {
            val unit = units[i]
            unitTitles[current] = unit.title
            val subList = unit.instructions
            if (subList != null) {
                instructions.addAll(subList)
                current += subList.size
                sectionStartPositions.add(current)
            }
        }
        return instructions
    }

    /**
     * A class with null items counts as 0 sections.
     */
    fun getSectionCount(position: Int): Int {
        val s = smallClasses[position].items
        return if (s != null) s.size else 0
    }

    fun getUnitTitle(position: Int): String? {
        return unitTitles[position]
    }

    fun isSectionHeader(position: Int): Boolean {
        // Index 0 is always listed, so the first row is a header even when the first unit has no
        // classes.
        return sectionStartPositions.contains(position)
    }

    override fun getItemCount(): Int {
        return smallClasses.size
    }

    override fun onBindViewHolder(holder: ExampleSmallClassHolder, position: Int) {
        val esc = smallClasses[position]
        val isSectionHeader = isSectionHeader(position)
        holder.reportIcon.tag = esc
        holder.titleView.text = esc.title
        var params = holder.titleView.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            (params as ViewGroup.MarginLayoutParams).marginStart =
                DisplayUtils.dp2px(mContext, if (isSectionHeader) 42f else 26f)
        }
        if (isSectionHeader) {
            holder.sectionTitleView.visibility = View.VISIBLE
            holder.sectionTitleView.text = getUnitTitle(position)
            holder.sectionTitleView.requestLayout()
        } else {
            holder.sectionTitleView.visibility = View.GONE
        }
        // Status 0 keeps the icon's space but hides it, 1 and 2 pick the not-reported or reported
        // image, and any other value leaves the icon as a recycled view had it.
        when (esc.reportStatus) {
            0 -> holder.reportIcon.visibility = View.INVISIBLE
            1 -> {
                holder.reportIcon.visibility = View.VISIBLE
                holder.reportIcon.setImageResource(R.drawable.ic_example_un_report)
            }
            2 -> {
                holder.reportIcon.visibility = View.VISIBLE
                holder.reportIcon.setImageResource(R.drawable.ic_example_reported)
            }
        }
        // The holder always installs an ExampleSectionAdapter, so rebinding only swaps its
        // sections.
        val adapter = holder.sectionList.adapter
        // When items is null, the nested list shows no sections.
        if (adapter is ExampleSectionAdapter) {
            adapter.replaceSections(esc.items ?: emptyList())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExampleSmallClassHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_example_small_class, parent, false)
        // The click listener is attached once per created holder, and rebinding only changes the
        // tag it reads.
        return ExampleSmallClassHolder(view, itemDecoration, recycledViewPool, mListener).apply {
            reportIcon.setOnClickListener(clickListener)
        }
    }

    class ExampleSmallClassHolder(
        itemView: View,
        itemDecoration: RecyclerView.ItemDecoration,
        pool: RecyclerView.RecycledViewPool,
        mListener: OnItemClickListener
    ) : RecyclerView.ViewHolder(itemView) {
        val sectionTitleView: TextView = itemView.findViewById(R.id.tv_section_title)
        val titleView: TextView = itemView.findViewById(R.id.tv_small_class_title)
        val reportIcon: ImageView = itemView.findViewById(R.id.iv_exercise_preview)
        /**
         * Each nested list scrolls horizontally and gets the shared decoration and pool, so
         * section views can move between rows.
         */
        val sectionList: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_example_sections).apply {
            this.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = ExampleSectionAdapter(itemView.context, mListener)
            setHasFixedSize(true)
            addItemDecoration(itemDecoration)
            setRecycledViewPool(pool)
        }
    }

    interface OnItemClickListener {
        fun onClickSection(section: ExampleSection)
        fun onClickReport(esc: ExampleSmallClass)
    }
}
