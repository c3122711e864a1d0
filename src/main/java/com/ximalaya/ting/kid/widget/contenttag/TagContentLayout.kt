package com.ximalaya.ting.kid.widget.contenttag

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RadioButton
import com.ximalaya.ting.kid.domain.model.search.TagMetaData

/**
 * A vertical stack of TagRowLayout rows. Checking a tag that has child values opens rows for them
 * below its own row, and unchecking it removes them again; the radio buttons of removed rows are
 * pooled for the next rows.
 */
class TagContentLayout : LinearLayout {

    private val radioButtonCache = mutableListOf<RadioButton>()
    private var tagChangeListener: ITagChangeListener? = null

    /**
     * Set by the titled form of setTagData: the one row holds plain values, and value gives the
     * chosen value's id instead of "rowId:tagId" pairs.
     */
    private var titled = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, i: Int) : super(context, attributeSet, i)

    init {
        orientation = VERTICAL
    }

    /**
     * The current choice: with a titled row the chosen value's id, otherwise the "rowId:tagId" pair
     * of every row with a choice, joined by ",". Empty when nothing is chosen.
     */
    val value: String
        get() = if (titled) {
            (getChildAt(0) as? TagRowLayout)?.getSelectedTag()?.id?.toString() ?: ""
        } else {
            (0 until childCount).mapNotNull { (getChildAt(it) as? TagRowLayout)?.getChoosePair() }
                .filter { it.isNotEmpty() }
                .joinToString(",")
        }

    /** One row named title whose options are values. */
    fun setTagData(title: String, values: List<TagMetaData>, listener: ITagChangeListener) {
        titled = true
        setRows(listOf(TagMetaData(0, title, title, 0, values)), listener)
    }

    /** One row for each entry of rows, its options being the entry's metadataValues. */
    fun setTagData(rows: List<TagMetaData>, listener: ITagChangeListener) {
        titled = false
        setRows(rows, listener)
    }

    private fun setRows(rows: List<TagMetaData>, listener: ITagChangeListener) {
        tagChangeListener = listener
        while (childCount > 0) {
            removeRowAt(childCount - 1)
        }
        rows.forEach { addRow(it, -1) }
    }

    /** Adds a row for tag at index, or at the end for -1. */
    fun addRow(tag: TagMetaData, index: Int) {
        val row = TagRowLayout(context)
        row.onTagChangeListener = tagChangeListener
        // Added before its data is set, so that the row takes its buttons from this pool.
        addView(row, index)
        row.tagMetaData = tag
    }

    /** Removes the row of tag, with the rows its chosen value had opened. */
    fun removeRow(tag: TagMetaData) {
        for (i in 0 until childCount) {
            val row = getChildAt(i) as? TagRowLayout ?: continue
            if (row.tagMetaData == tag) {
                val opened = row.getSelectedTag()?.metadataValues
                removeRowAt(i)
                opened?.forEach { removeRow(it) }
                return
            }
        }
    }

    private fun removeRowAt(index: Int) {
        val row = getChildAt(index) as? TagRowLayout
        row?.let { radioButtonCache.addAll(it.removeRadioButtons()) }
        removeViewAt(index)
    }

    fun getRadioBtnFromCache(): RadioButton? = radioButtonCache.removeLastOrNull()
}
