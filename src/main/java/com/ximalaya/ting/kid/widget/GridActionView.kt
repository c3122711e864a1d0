/*
 * Builds a vertical grid of tappable icon-and-label cells from a list of ActionSpec items. setData
 * clears the children and calls setupViews, which makes one horizontal row for every columnCount
 * items, with each cell built by createActionItem and given equal weight; the last row is padded
 * with invisible spacers. Sizes, margins and text style come from XML attributes read in the
 * constructor, and an optional InitAction can adjust each cell as it is built. onMeasure collapses
 * the view to zero height while there is no data.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.MainThread
import app.util4.ImageUtil
import com.ximalaya.ting.kid.commonwidget.R
import util2.DisplayUtils

class GridActionView : LinearLayout {
    private var actions: List<ActionSpec>? = null

    private var columnCount = 4
    private var iconSize = 0
    private var iconMargin = 0
    private var columnMargin = 0
    private var gridMargin = 0
    private var actionTextColor = -1
    private var actionTextSize = 0f

    private var initAction: InitAction? = null

    init {
        orientation = VERTICAL
    }

    /**
     * With null attrs the icon size, margins and text size stay 0, columnMargin also stays 0, and
     * the text color stays -1, which as ARGB is opaque white.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.GridActionView, 0, 0)

            iconSize = readDimension(typedArray, R.styleable.GridActionView_iconSize)
            iconMargin = readDimension(typedArray, R.styleable.GridActionView_iconMargin)
            gridMargin = readDimension(typedArray, R.styleable.GridActionView_gridMargin)
            actionTextColor = typedArray.getColor(R.styleable.GridActionView_actionTextColor, -0x1)
            actionTextSize = readDimension(typedArray, R.styleable.GridActionView_actionTextSize).toFloat()
            columnMargin = DisplayUtils.dp2px(context, 12f)

            typedArray.recycle()
        }
    }

    /**
     * A new row starts whenever index is a multiple of columnCount; each row after the first gets
     * gridMargin above it, and each cell after the first in its row gets columnMargin to its left.
     */
    private fun setupViews(specList: List<ActionSpec>) {
        var actionContainer: LinearLayout? = null
        for ((index, spec) in specList.withIndex()) {
            if (index % columnCount == 0) {
                actionContainer = LinearLayout(context)
                actionContainer.orientation = HORIZONTAL
                val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                if (index != 0) {
                    layoutParams.topMargin = gridMargin
                }
                addView(actionContainer, layoutParams)
            }

            val layout = createActionItem(spec)
            val layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            layoutParams.weight = 1f
            if (index % columnCount != 0) {
                layoutParams.leftMargin = columnMargin
            }

            // Non-null because index 0 always creates the first row before any cell is added.
            actionContainer!!.addView(layout, layoutParams)
        }
        // Pad the last row with empty cells so items keep equal widths
        val remainingCount =
            if (specList.size % columnCount == 0) 0 else columnCount - specList.size % columnCount
        // Example: 6 specs in 4 columns give rows at indexes 0 and 4 and 4 - 2 = 2 spacers, while
        // 8 specs give none. An empty list adds no rows and no spacers. Spacers are 0 by 0 with
        // weight 1, so they take width but no height.
        for (i in 0 until remainingCount) {
            val view = View(context)
            val layoutParams = LayoutParams(0, 0)
            layoutParams.weight = 1f
            layoutParams.leftMargin = columnMargin
            actionContainer!!.addView(view, layoutParams)
        }
    }

    /**
     * The icon resource takes precedence over the URL, and the name resource over the plain name;
     * with neither icon source the image stays empty. initAction runs after both children are
     * added but before the click listener is set, so any click listener it puts on the cell itself
     * is replaced.
     */
    fun createActionItem(spec: ActionSpec): LinearLayout {
        val layout = LinearLayout(context)
        layout.orientation = VERTICAL

        val icon = ImageView(layout.context)
        icon.scaleType = ImageView.ScaleType.CENTER_INSIDE
        if (spec.iconResId != 0) {
            icon.setImageResource(spec.iconResId)
        } else if (!TextUtils.isEmpty(spec.iconUrl)) {
            ImageUtil.loadRequest(icon, spec.iconUrl)
        }
        var lp = LayoutParams(iconSize, iconSize)
        lp.gravity = Gravity.CENTER_HORIZONTAL
        layout.addView(icon, lp)

        val text = TextView(layout.context)
        text.ellipsize = TextUtils.TruncateAt.END
        text.isSingleLine = true
        text.setTextColor(actionTextColor)
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionTextSize)

        if (spec.nameResId != 0) {
            text.text = text.context.getString(spec.nameResId)
        } else {
            text.text = spec.name
        }
        lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER_HORIZONTAL
        lp.topMargin = iconMargin
        layout.addView(text, lp)

        initAction?.onInit(layout, spec)

        layout.setOnClickListener { spec.action.invoke() }
        return layout
    }

    /**
     * Keeps the width LinearLayout measured but forces height 0 while actions is null or empty, so
     * an empty grid takes no vertical space.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = if (actions == null || actions?.isEmpty()!!) {
            0
        } else {
            measuredHeight
        }
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Each call rebuilds every cell, and a null list just clears the grid. Only cells built after
     * setInitAction go through the InitAction, so it has to be set before setData.
     */
    @MainThread
    fun setData(specList: List<ActionSpec>?) {
        removeAllViews()
        if (specList != null) {
            setupViews(specList)
        }
        actions = specList
    }

    fun setInitAction(initAction: InitAction) {
        this.initAction = initAction
    }

    interface InitAction {
        fun onInit(item: View, spec: ActionSpec)
    }

    /**
     * getDimensionPixelSize converts the dimension to whole pixels and returns 0 when the
     * attribute is absent.
     */
    fun readDimension(
        typedArray: TypedArray,
        index: Int
    ): Int {
        return typedArray.getDimensionPixelSize(index, 0)
    }

    class ActionSpec {
        val iconResId: Int
        val iconUrl: String?
        val nameResId: Int
        val name: String
        val action: (() -> Unit)
        /**
         * tag is mutable and is left out of equals, hashCode and toString, so it can carry caller
         * data without changing equality.
         */
        var tag: Any? = null

        constructor(icon: String, name: String, action: (() -> Unit)) {
            iconResId = 0
            iconUrl = icon
            nameResId = 0
            this.name = name
            this.action = action
        }

        constructor(iconResId: Int, nameResId: Int, action: (() -> Unit)) {
            this.iconResId = iconResId
            iconUrl = null
            this.nameResId = nameResId
            name = ""
            this.action = action
        }

        private constructor(
            iconResId: Int,
            iconUrl: String?,
            nameResId: Int,
            name: String,
            action: (() -> Unit)
        ) {
            this.iconResId = iconResId
            this.iconUrl = iconUrl
            this.nameResId = nameResId
            this.name = name
            this.action = action
        }

        /**
         * Lambdas compare by identity, so two specs with equal fields but separately created
         * actions are not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionSpec) return false

            if (iconResId != other.iconResId) return false
            if (iconUrl != other.iconUrl) return false
            if (nameResId != other.nameResId) return false
            if (name != other.name) return false
            if (action != other.action) return false

            return true
        }

        override fun hashCode(): Int {
            var result = iconResId
            result = 31 * result + (iconUrl?.hashCode() ?: 0)
            result = 31 * result + nameResId
            result = 31 * result + name.hashCode()
            result = 31 * result + action.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionSpec(iconResId=$iconResId, iconUrl=$iconUrl, nameResId=$nameResId, name=$name, action=$action)"
        }
    }
}
