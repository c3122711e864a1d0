/*
 * A horizontal row that shows one quiz answer choice. It inflates a layout holding an icon and two
 * text views, binds them by hand, and sets its own minimum height, width and padding. setData
 * stores the option, fills both texts and resets the state to NORMAL. Assigning state swaps the
 * row background and shows or hides the result icon.
 */
package com.ximalaya.ting.kid.widget.course

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ximalaya.ting.kid.domain.model.course.Quiz
import lib.shared.kid.app.databinding.OptionViewBinding
import util2.DisplayUtils as DensityUtil

class OptionView : LinearLayout {

    /**
     * Set only in the constructor. The constructor throws when any child view is missing, so any
     * OptionView that gets built has this binding.
     */
    private var binding: OptionViewBinding? = null

    private val requireBinding: OptionViewBinding
        get() = binding!!

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(2131559500, this)
        // Bind the child views by hand; a missing one is reported by its resource name
        var missingId = 2131363680
        // missingId moves forward before each lookup, so if a lookup fails it still holds the ID
        // of the view that was not found.
        val icon = findViewById<ImageView>(2131363680)
        if (icon != null) {
            missingId = 2131364205
            val label = findViewById<TextView>(2131364205)
            if (label != null) {
                missingId = 2131364206
                val optionText = findViewById<TextView>(2131364206)
                if (optionText != null) {
                    binding = OptionViewBinding(this, icon, label, optionText)
                    // The row gets a 50 dp minimum height and 16 dp of left and right padding. In
                    // the layout params, -1 and -2 are MATCH_PARENT for the width and WRAP_CONTENT
                    // for the height.
                    this.minimumHeight = DensityUtil.dp2px(context, 50f)
                    this.layoutParams = LinearLayout.LayoutParams(-1, -2)
                    val p = DensityUtil.dp2px(context, 16f)
                    this.setPadding(p, 0, p, 0)
                    // A successful bind returns here; reaching the throw below means one of the
                    // three lookups failed.
                    return
                }
            }
        }
        val resourceName = resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    var option: Quiz.Question.Option? = null

    /**
     * The setter re-applies the background and icon on every assignment, even when the value is
     * unchanged.
     */
    var state: OptionState = OptionState.NORMAL
        set(value) {
            field = value
            val background: Int
            val icon: Int
            val iconVisibility: Int

            // background drawable and result icon for each state
            when (value) {
                OptionState.NORMAL -> {
                    iconVisibility = View.INVISIBLE
                    background = 2131231610
                    icon = 0
                }
                OptionState.RIGHT -> {
                    iconVisibility = View.VISIBLE
                    background = 2131231608
                    icon = 2131232917
                }
                OptionState.ERROR -> {
                    iconVisibility = View.VISIBLE
                    background = 2131231609
                    icon = 2131232918
                }
            }

            this.setBackgroundResource(background)
            requireBinding.icon.visibility = iconVisibility
            // In NORMAL the icon resource is 0, which leaves the ImageView with no drawable, and
            // the icon is hidden as INVISIBLE, not GONE.
            requireBinding.icon.setImageResource(icon)
        }

    fun setData(option: Quiz.Question.Option) {
        this.option = option
        requireBinding.label.text = option.label
        requireBinding.optionText.text = option.option
        // Resetting here stops a reused row from keeping the right or wrong mark of a previous
        // option.
        state = OptionState.NORMAL
    }

    enum class OptionState {
        NORMAL,
        ERROR,
        RIGHT
    }
}
