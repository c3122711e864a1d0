/*
 * Shows a quiz question's options as a vertical list and colors them once an answer is set.
 * setData rebuilds one OptionView per option and clears answer. A click reports its option to
 * onOptionClickListener only while answer is null. Setting answer marks the correct option as
 * right and a chosen wrong one as error.
 */
package com.ximalaya.ting.kid.widget.course

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ximalaya.ting.kid.domain.model.course.Quiz
import util2.DisplayUtils

class OptionsView : LinearLayout {

    interface OnOptionClickListener {
        fun onOptionClicked(option: Quiz.Question.Option)
    }

    /**
     * lateinit, so it has to be assigned before any option is clicked while the question is
     * unanswered.
     */
    lateinit var onOptionClickListener: OnOptionClickListener

    var answer: Quiz.Answers.Answer? = null
        set(value) {
            field = value
            refreshOptionStates()
        }

    private val itemClickListener = OnClickListener { view ->
        onOptionViewClick(view)
    }

    private val optionViews = mutableListOf<OptionView>()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        val padding = DisplayUtils.dp2px(context, 24f)
        setPadding(0, padding, 0, padding)
    }

    private fun onOptionViewClick(view: View) {
        if (answer == null) {
            val option = (view.tag as Quiz.Question.Option)
            onOptionClickListener.onOptionClicked(option)
        }
    }

    /**
     * Options are matched by label. When the chosen label is the correct option, only RIGHT is
     * shown, because isAnswer is checked first.
     */
    fun refreshOptionStates() {
        if (answer == null) {
            for (view in optionViews) {
                view.state = OptionView.OptionState.NORMAL
            }
        } else {
            for (view in optionViews) {
                if (view.option!!.isAnswer) {
                    view.state = OptionView.OptionState.RIGHT
                } else if (view.option!!.label == answer!!.label) {
                    view.state = OptionView.OptionState.ERROR
                } else {
                    view.state = OptionView.OptionState.NORMAL
                }
            }
        }
    }

    fun setData(options: List<Quiz.Question.Option>) {
        removeAllViews()
        optionViews.clear()
        for (option in options) {
            val optionView = OptionView(context)
            optionView.tag = option
            optionViews.add(optionView)
            optionView.setOnClickListener(itemClickListener)
            (optionView.layoutParams as LayoutParams).bottomMargin = DisplayUtils.dp2px(optionView.context, 8f)
            optionView.setData(option)
            addView(optionView)
        }
        (getChildAt(childCount - 1)?.layoutParams as? LayoutParams)?.bottomMargin = 0

        // Goes through the setter, so every new option starts as NORMAL and clicks are accepted.
        answer = null
    }

}
