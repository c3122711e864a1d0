/*
 * Lets the user pick a textbook term and a grade and confirm them with a commit button.
 * setSelection stores a preselection. setData then binds up to two term buttons, rebuilds the
 * grade buttons in a two-column grid, and marks the buttons whose tag equals the stored values.
 * All buttons share one click listener that keeps one selected button per group. On commit, the
 * view reads the selected buttons' tags and passes them to the callback from
 * setGradeAndSemesterPicker, or shows a warning when either is missing.
 */
package com.ximalaya.ting.kid.widget.recommend

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.column.AllTextBookGradeAndTerm
import com.ximalaya.ting.kid.domain.model.column.TextBookGrade
import com.ximalaya.ting.kid.domain.model.column.TextBookTerm
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import util2.DisplayUtils

class RecommendGradePickerView : ConstraintLayout {

    private val firstTermButton: Button
    private val secondTermButton: Button
    private lateinit var mBtnGradeCommit: Button
    private val gradeContainer: FrameLayout

    /**
     * Holds the two term buttons in fixed order, filled once in the constructor.
     */
    private val termButtons = arrayListOf<Button>()
    /**
     * Holds the grade buttons now in the container. bindTerms clears and refills it, so it never
     * holds views from an earlier setData.
     */
    private val gradeButtons = arrayListOf<Button>()

    /**
     * Receives the committed grade and term. While it is null, a complete commit does nothing.
     */
    private var pickerListener: ((TextBookGrade, TextBookTerm) -> Unit)? = null

    /**
     * The preselection is read only when setData binds, so setSelection must be called before
     * setData to have any effect.
     */
    private var selectedGrade: TextBookGrade? = null
    private var selectedTerm: TextBookTerm? = null

    /**
     * Property initializers, including clickListener declared below, run before this body, so the
     * listener is already non-null when it is assigned here.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_recommend_grade_picker, this)
        this.firstTermButton = findViewById(R.id.first_term_button)
        this.secondTermButton = findViewById(R.id.second_term_button)
        this.gradeContainer = findViewById(R.id.grade_container)
        this.mBtnGradeCommit = findViewById(R.id.commit_button)

        termButtons.add(firstTermButton)
        termButtons.add(secondTermButton)

        for (button in termButtons) {
            button.setOnClickListener(clickListener)
        }
        mBtnGradeCommit.setOnClickListener(clickListener)
    }

    private val clickListener = OnClickListener { v ->
        onItemClick(context, v)
    }

    /**
     * Dispatches by identity. Term and grade clicks only move the selection, and only the commit
     * button reads it back.
     */
    private fun onItemClick(context: Context, view: View) {
        when (view) {
            is Button -> {
                when {
                    termButtons.contains(view) -> updateSelection(termButtons, view)
                    gradeButtons.contains(view) -> updateSelection(gradeButtons, view)
                    view == mBtnGradeCommit -> {
                        // The tag is the TextBookTerm set in bindTerms. A missing selection or a
                        // non-term tag fails the type check below and counts as missing.
                        val term = termButtons.firstOrNull {
                            it.isSelected
                        }?.tag
                        val grade = gradeButtons.firstOrNull {
                            it.isSelected
                        }?.tag

                        if (grade is TextBookGrade && term is TextBookTerm) {
                            pickerListener?.invoke(grade, term)
                        } else {
                            // The warning appears only when the host is a BaseActivity. Otherwise
                            // an incomplete commit has no visible effect.
                            if (context is BaseActivity) {
                                context.showMessage(R.string.grade_and_term_empty_warning)
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * The tag carries the grade so that commit can recover it. The color state list switches the
     * text color with isSelected.
     */
    private fun createGradeButton(grade: TextBookGrade): Button {
        return Button(context).apply {
            text = grade.name
            tag = grade
            setTextColor(ContextCompat.getColorStateList(context, R.color.selector_recommend_button))
            setTypeface(Typeface.DEFAULT_BOLD)
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.bg_selector_recommend_button)
        }
    }

    private fun addGradeButtons(grades: List<TextBookGrade>) {

        // Rows hold two buttons each, rounded up: 5 grades give 3 rows and 4 give 2. An empty list
        // leaves the just-cleared container without children.
        var rowCount = (grades.size + 1) / 2
        if (rowCount == 0) {
            return
        }

        val buttonHeight = DisplayUtils.dp2px(context, 40f)
        val buttonHorizontalSpace = DisplayUtils.dp2px(context, 15f)

        // Uses 40dp rows with 15dp between them, so 3 rows give 3×40 + 2×15 = 150dp in pixels.
        // This matches the 55dp row step in createGradeParams.
        gradeContainer.layoutParams.height = rowCount * buttonHeight + (rowCount - 1) * buttonHorizontalSpace

        // If the short side is at least 375dp, the container is fixed at 345dp with 160dp buttons:
        // 160 + 25 + 160 = 345. Otherwise each button gets half of the short side minus 55dp,
        // converted to dp and truncated.
        val screenSide = DisplayUtils.getScreenShortSide(context)
        // button width in dp
        val buttonWidth = if (screenSide >= DisplayUtils.dp2px(context, 375f)) {
            val width = DisplayUtils.dp2px(context, 345f)
            gradeContainer.layoutParams.width = width
            160
        } else {
            val width = (screenSide - DisplayUtils.dp2px(context, 55f)) / 2
            DisplayUtils.px2dp(context, width.toFloat()).toInt()
        }

        grades.forEachIndexed { index, grade ->
            val gradeButton = createGradeButton(grade)
            // Preselects by equality with the stored grade. The text size stays at its default
            // until the user clicks.
            gradeButton.isSelected = grade == this.selectedGrade
            val gradeParams = createGradeParams(index, buttonWidth)
            gradeContainer.addView(gradeButton, gradeParams)
            gradeButtons.add(gradeButton)
        }
    }

    /**
     * Handles zero, one, or two or more terms. Only the first two terms are ever shown.
     */
    private fun bindTerms(data: AllTextBookGradeAndTerm) {
        with(data.terms) {
            when {
                size >= 2 -> {
                    firstTermButton.visibility = View.VISIBLE
                    secondTermButton.visibility = View.VISIBLE
                    firstTermButton.text = this[0].name
                    firstTermButton.tag = this[0]
                    secondTermButton.text = this[1].name
                    secondTermButton.tag = this[1]
                }
                size == 1 -> {
                    firstTermButton.visibility = View.VISIBLE
                    secondTermButton.visibility = View.GONE
                    firstTermButton.text = this[0].name
                    firstTermButton.tag = this[0]
                }
                isEmpty() -> {
                    // INVISIBLE, unlike GONE, keeps both buttons' space in the layout.
                    firstTermButton.visibility = View.INVISIBLE
                    secondTermButton.visibility = View.INVISIBLE
                }
            }

            // Marks the term button whose tag equals the preselection. With no match, none is
            // selected.
            termButtons.forEach {
                it.isSelected = it.tag == selectedTerm
            }

            gradeContainer.removeAllViews()
            gradeButtons.clear()
            addGradeButtons(data.grades)
            // Listeners are attached here because createGradeButton does not set one.
            gradeButtons.forEach {
                it.setOnClickListener(clickListener)
            }
        }
    }

    /**
     * Takes the width in dp and converts it here. Odd indices go in the right column, offset by
     * the width plus a 25dp gap, and each row sits 55dp below the previous one. For example, index
     * 3 with a 160dp width gets a 185dp start margin and a 55dp top margin.
     */
    private fun createGradeParams(index: Int, width: Int): FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(
            DisplayUtils.dp2px(context, width.toFloat()),
            DisplayUtils.dp2px(context, 40f)
        )

        if (index % 2 != 0) {
            params.marginStart = DisplayUtils.dp2px(context, (width + 25).toFloat())
        }

        params.topMargin = (index / 2) * DisplayUtils.dp2px(context, 55f)

        return params
    }

    fun setSelection(grade: TextBookGrade?, term: TextBookTerm?) {
        this.selectedGrade = grade
        this.selectedTerm = term
    }

    /**
     * Selects only the clicked button in its group and enlarges it to 16sp. All the others go back
     * to 14sp.
     */
    private fun updateSelection(buttons: List<Button>, button: Button) {
        buttons.forEach {
            if (it == button) {
                it.isSelected = true
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            } else {
                it.isSelected = false
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
        }
    }

    /**
     * Each call rebuilds the grade buttons and resets both groups' selection from the stored
     * preselection.
     */
    fun setData(data: AllTextBookGradeAndTerm) {
        bindTerms(data)
    }

    /**
     * The callback fires only on commit, and only when both a grade and a term are selected.
     */
    fun setGradeAndSemesterPicker(pickerListener: (TextBookGrade, TextBookTerm) -> Unit) {
        this.pickerListener = pickerListener
    }


}
