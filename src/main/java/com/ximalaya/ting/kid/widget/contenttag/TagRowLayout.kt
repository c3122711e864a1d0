/*
 * Shows one row of a tag filter: a row-level button plus a radio group with one button per child
 * value of tagMetaData, and keeps the choice exclusive between them. Checking any button gives it
 * the selected style and asks the parent TagContentLayout to insert rows for the chosen value's
 * own child values below this row. Unchecking restores the normal style and asks the parent to
 * remove those rows. Radio buttons are taken from the parent's cache when one is available,
 * otherwise they are inflated. onTagChangeListener is told of a change once per pair of check and
 * uncheck events, tracked by two toggling flags.
 */
package com.ximalaya.ting.kid.widget.contenttag

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.search.TagMetaData
import app.binding.TagRowLayoutBinding
import app.util4.LogUtil

class TagRowLayout : LinearLayout {

    private val selectedBackground: Drawable? = ContextCompat.getDrawable(context, R.drawable.bkg_tag_row_bg)
    private val selectedTextColor = ContextCompat.getColor(context, R.color.color_FF6200)
    private val normalTextColor = ContextCompat.getColor(context, R.color.color_666666)
    /**
     * Toggled on each check event. It starts true so that checkedFlag xor uncheckedFlag is true
     * before any event.
     */
    private var checkedFlag = true
    private var uncheckedFlag = false
    private var selectedTag: TagMetaData? = null
    /**
     * A non-null value labels the row button, adds one radio button per child value and selects
     * the row button; null only stores the field. Buttons already in the group stay, so a reused
     * row keeps its old ones unless removeRadioButtons ran first.
     */
    var tagMetaData: TagMetaData? = null
        set(value) {
            field = value
            value?.let {
                binding.rowButton.text = value.displayName
                addRadioButtons(value.metadataValues)
                resetSelection()
            }
        }

    var onTagChangeListener: ITagChangeListener? = null

    private val checkChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        onRowChecked(buttonView, isChecked)
    }


    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, i: Int) : super(context, attributeSet, i)

    private lateinit var binding: TagRowLayoutBinding

    /**
     * Checking the row button clears the radio group. That unchecks any selected radio, which in
     * turn removes the rows that radio had added.
     */
    init {
        binding = TagRowLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        binding.rowButton.setOnCheckedChangeListener { buttonView, isChecked ->
            onGroupChecked(buttonView, isChecked)
        }
    }

    private fun onGroupChecked(buttonView: CompoundButton?, checked: Boolean) {
        if (checked) {
            binding.tagGroup.clearCheck()
        }
        onButtonChecked(buttonView!!, checked)
    }

    private fun getRadioBtnFromCache(): RadioButton? {
        return (parent as? TagContentLayout)?.getRadioBtnFromCache()
    }

    private fun onRowChecked(buttonView: CompoundButton?, checked: Boolean) {
        if (checked) {
            // Keeps the row button and the radio group mutually exclusive: picking a radio
            // unchecks the row button, which fires onGroupChecked with false.
            binding.rowButton.isChecked = false
        }
        onButtonChecked(buttonView!!, checked)
    }

    fun addRadioButtons(metadataValues: List<TagMetaData>?) {
        if (metadataValues.isNullOrEmpty()) {
            return
        }
        metadataValues.forEach {
            // A button from the parent's cache is used when one is available. Text, tag, color and
            // listener are all set fresh for each value.
            val rb = getRadioBtnFromCache() ?: createRadioButton()
            rb.text = it.displayName
            rb.tag = it
            rb.setTextColor(normalTextColor)
            rb.setOnCheckedChangeListener(checkChangeListener)
            binding.tagGroup.addView(rb)
        }
    }

    /**
     * Asks the parent to add a row for it right after this one, passing -1 when this row is the
     * parent's last child.
     */
    fun selectNextRow(it: TagMetaData) {
        (parent as? TagContentLayout)?.run {
            val index = indexOfChild(this@TagRowLayout)
            val count = childCount
            addRow(it, if (index + 1 < count) index + 1 else -1)
        }
    }

    /**
     * Returns "parentId:childId"; for example, tagMetaData id 5 with selected child 12 gives
     * "5:12". Returns an empty string when either is null.
     */
    fun getChoosePair(): String {
        return if (tagMetaData == null || selectedTag == null) {
            ""
        } else {
            "${tagMetaData?.id}:${selectedTag?.id}"
        }
    }

    /**
     * Null means the row button, standing for the whole row, is chosen. Otherwise it reads the
     * TagMetaData stored in the checked radio's tag.
     */
    fun getSelectedTag(): TagMetaData? {
        return if (binding.rowButton.isChecked) {
            null
        } else {
            val checkId = binding.tagGroup.checkedRadioButtonId
            val v = binding.tagGroup.findViewById<RadioButton>(checkId)
            v.tag as TagMetaData
        }
    }

    /**
     * Iterates from last to first. Each selectNextRow inserts just after this row, so adding
     * children in reverse leaves them in list order below it: for [A, B], B is inserted first,
     * then A goes in ahead of B, giving A, B.
     */
    fun <T> List<T>.forEachReversed(action: (T) -> Unit) {
        val size = size
        for (index in size - 1 downTo 0) {
            action(this[index])
        }
    }

    fun createRadioButton(): RadioButton {
        return inflater.inflate(R.layout.tag_row_radio_button, binding.tagGroup, false) as RadioButton
    }

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    fun onButtonChecked(buttonView: CompoundButton, checked: Boolean) {
        var hadRun = false
        if (checked) {
            buttonView.run {
                typeface = Typeface.DEFAULT_BOLD
                background = selectedBackground
                setTextColor(selectedTextColor)
                // Remembered for getChoosePair. The button's tag holds its TagMetaData, set in
                // addRadioButtons.
                selectedTag = buttonView.tag as TagMetaData?
                selectedTag?.metadataValues?.let { tagMetaDatas ->
                    tagMetaDatas.forEachReversed {
                        selectNextRow(it)
                    }
                    hadRun = true
                }
                if (!hadRun) {
                    LogUtil.logError(TAG, "Error. Has not get TagMetaData from RadioButton")
                }
                checkedFlag = !checkedFlag
            }
        } else {
            buttonView.run {
                typeface = Typeface.DEFAULT
                background = null
                setTextColor(normalTextColor)
                val tag = buttonView.tag as TagMetaData?
                tag?.metadataValues?.let { tagMetaDatas ->
                    tagMetaDatas.forEachReversed {
                        notifyParent(it)
                    }
                    hadRun = true
                }
                if (!hadRun) {
                    LogUtil.logError(TAG, "Error. Has not get TagMetaData from RadioButton")
                }
                uncheckedFlag = !uncheckedFlag
            }
        }

        // The flags start as true and false, so the xor equals true xor the parity of all check
        // and uncheck events. Switching radios makes one uncheck plus one check: after the first
        // event the xor is false and nothing fires, and after the second it is true and the
        // listener runs once.
        if (checkedFlag xor uncheckedFlag) {
            onTagChangeListener?.onTagChange()
        }
    }

    fun notifyParent(it: TagMetaData) {
        (parent as? TagContentLayout)?.removeRow(it)
    }

    /**
     * Resets each radio's tag, listener, checked state and style, detaches them all from the group
     * and returns them. The listener is cleared before unchecking, so no row removal or change
     * notice fires.
     */
    fun removeRadioButtons(): List<RadioButton> {
        val buttons = mutableListOf<RadioButton>()
        for (i in 0 until binding.tagGroup.childCount) {
            val v = binding.tagGroup.getChildAt(i)
            if (v is RadioButton) {
                v.tag = null
                v.setOnCheckedChangeListener(null)
                v.isChecked = false
                v.typeface = Typeface.DEFAULT
                v.background = null
                buttons.add(v)
            }
        }
        binding.tagGroup.removeAllViews()
        return buttons
    }

    /**
     * Checking the row button goes through onGroupChecked, so the group is cleared and the row
     * button gets the selected style.
     */
    fun resetSelection() {
        binding.rowButton.isChecked = true
        binding.tagGroup.clearCheck()
    }

    companion object {
        private const val TAG = "TagRowLayout"
    }

}
