/*
 * Drives a bar of three tabs that come from a fixed layout. setDataList labels and shows one tab
 * per title and hides the rest, and selectedIndex marks one tab as selected. A tap reports the
 * tab's index to the listener but does not change the selection, so the listener decides whether
 * to move it.
 */
package com.ximalaya.ting.kid.widget.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ThreeButtonBarBinding

class RecommendTextBookPickerIndicator : ConstraintLayout {

    private val dataList = mutableListOf<String>()
    private val tabViews = mutableListOf<TextView>()

    private val tabClickListener = OnClickListener { v ->
        onTabViewClick(v)
    }

    /**
     * Only tabs backed by data are updated; hidden tabs keep whatever selected flag they had.
     */
    var selectedIndex = 0
        set(value) {
            field = value
            for (i in dataList.indices) {
                tabViews[i].isSelected = (i == value)
            }
        }

    private var listener: OnTabClickListener? = null

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val binding = ThreeButtonBarBinding.inflate(LayoutInflater.from(context), this)
        tabViews.add(binding.btnSubject1)
        tabViews.add(binding.btnSubject2)
        tabViews.add(binding.btnSubject3)
        // The tag holds each tab's index, which onTabViewClick reads back.
        tabViews.forEachIndexed { i, textView ->
            textView.tag = i
            textView.setOnClickListener(tabClickListener)
        }
    }

    private fun onTabViewClick(v: View?) {
        (v?.tag as? Int)?.let {
            listener?.onTabClick(it)
        }
    }

    fun setDataList(dataList: List<String>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        tabViews.forEach {
            it.visibility = View.GONE
        }
        // Expects at most three titles, since tabViews holds three views; an empty list leaves
        // every tab hidden.
        for (i in dataList.indices) {
            tabViews[i].visibility = View.VISIBLE
            tabViews[i].text = dataList[i]
            tabViews[i].isSelected = (i == selectedIndex)
        }
    }

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        this.listener = listener
    }

    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }
}
