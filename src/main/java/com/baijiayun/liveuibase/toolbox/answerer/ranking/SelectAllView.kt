/*
 * Shows a three-state selection box whose only visible output is its background: status 2 uses the
 * selected drawable, 1 the part-selected one, and any other value the unselected one. The status
 * is read from the selected_status XML attribute at inflation or set later through
 * setSelectStatus, and both paths redraw through updateBackground.
 */
package com.baijiayun.liveuibase.toolbox.answerer.ranking

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.baijiayun.liveuibase.R

class SelectAllView : View {
    /**
     * Read-only from outside, so every change goes through setSelectStatus, which keeps the
     * background in step with the value.
     */
    var selectedStatus = 0
        private set


    /**
     * No attribute set is passed here, so the status stays 0 and the unselected background is
     * shown.
     */
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet
    ) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : this(context, attributeSet, defStyleAttr, 0)

    constructor(
        context: Context, attributeSet: AttributeSet, defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attributeSet, defStyleAttr, defStyleRes) {
        init(context, attributeSet)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val styled: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectAllView)
            // A missing attribute falls back to 0, so an XML view without selected_status starts
            // unselected.
            this.selectedStatus = styled.getInt(R.styleable.SelectAllView_selected_status,0)
            styled.recycle()
        }
        updateBackground()
    }

    fun setSelectStatus(selectedStatus: Int) {
        this.selectedStatus = selectedStatus
        updateBackground()
    }


    private fun updateBackground() {
        // Values other than 1 and 2, such as 3 or -1, all fall through to the unselected drawable.
        background = when (selectedStatus) {
            2 -> {
                ContextCompat.getDrawable(context,R.drawable.base_answer_ranking_selected)
            }
            1 -> {
                ContextCompat.getDrawable(context,R.drawable.base_answer_ranking_part_selected)
            }
            else -> {
                ContextCompat.getDrawable(context,R.drawable.base_answer_ranking_unselected)
            }
        }

    }
}
