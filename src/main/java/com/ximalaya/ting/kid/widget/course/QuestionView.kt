/*
 * Shows one quiz question with its options, an optional image, a hint, the analysis and the
 * correct option's label, and moves between questions through viewFlowSupport. bindQuestion must
 * run before anything else, because the answer setter, the click handlers and updateViews all read
 * the lateinit question. Setting answer redraws the whole view through updateViews, so review has
 * to be set before answer to take effect. Option taps come in from OptionsView and go out to
 * onOptionSelectListener; the view never sets answer on its own.
 */
package com.ximalaya.ting.kid.widget.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.course.Quiz
import com.ximalaya.ting.kid.fragment.course.ViewFlowSupport
import app.binding.OptionsBinding
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import app.util3.ViewUtils

class QuestionView(
    context: Context,
    attrs: android.util.AttributeSet?
) : RelativeLayout(context, attrs), OptionsView.OnOptionClickListener {

    /**
     * The binding is inflated with this view as its parent, so the layout lives inside this
     * RelativeLayout.
     */
    private val binding: OptionsBinding = OptionsBinding.inflate(LayoutInflater.from(context), this)

    private lateinit var question: Quiz.Question
    lateinit var viewFlowSupport: ViewFlowSupport
    lateinit var onOptionSelectListener: OnOptionSelectListener

    private var questionCount = 0

    /**
     * Read only by updateViews, so changing it alone does not redraw anything.
     */
    var review = false

    var answer: Quiz.Answers.Answer? = null
        set(value) {
            field = value
            updateViews()
        }

    /**
     * Positions are zero-based. For example, with 5 questions, position 3 selects 4, and position
     * 4 (5 > 5 is false) finishes the quiz.
     */
    private fun onNextButtonClick(view: View) {
        if (questionCount > question.position + 1) {
            viewFlowSupport.select(question.position + 1, true)
        } else {
            viewFlowSupport.onQuizFinish()
        }
    }

    /**
     * Both branches go back one step for positions 1 and up. Position 0 stays at 0.
     */
    private fun onPreviousButtonClick(view: View) {
        if (question.position > 1) {
            viewFlowSupport.select(question.position - 1, false)
        } else {
            viewFlowSupport.select(0, false)
        }
    }

    /**
     * On the last question this reselects the same position instead of finishing.
     */
    private fun onForwardButtonClick(view: View) {
        if (questionCount > question.position + 1) {
            viewFlowSupport.select(question.position + 1, true)
        } else {
            viewFlowSupport.select(question.position, true)
        }
    }

    /**
     * Returns false only when the chosen label matches an option whose isAnswer is false. No
     * answer, or a label that matches no option, counts as correct.
     */
    private fun isAnswerCorrect(): Boolean {
        return answer?.let {
            val option = question.options.find { it1 -> it1.label == it.label }
            option?.isAnswer ?: true
        } ?: true
    }

    private fun updateViews() {
        val q = question
        // The string resources are formatted with the one-based question number, so position 0
        // shows 1.
        binding.tvHint.text = String.format(resources.getString(R.string.option_3_desc), q.position + 1)
        binding.tvOptionIndex0.text = String.format(resources.getString(R.string.option_4_desc), q.position + 1, questionCount, q.question)
        binding.tvContent1.text = q.analysis
        binding.tvContent2.text = q.options.find { it.isAnswer }?.label
        // The wrong-answer text appears only for a wrong answer, including while answer is still
        // null.
        binding.optionsText3.visibility = if (isAnswerCorrect()) View.GONE else View.VISIBLE
        // With an answer, review mode shows ll1 and hides the next button; otherwise the reverse.
        // Without an answer, all three stay hidden.
        if (answer != null) {
            binding.ll2.visibility = View.VISIBLE
            binding.btnTextMode.visibility = if (review) View.INVISIBLE else View.VISIBLE
            binding.ll1.visibility = if (review) View.VISIBLE else View.INVISIBLE
        } else {
            binding.ll2.visibility = View.INVISIBLE
            binding.btnTextMode.visibility = View.INVISIBLE
            binding.ll1.visibility = View.INVISIBLE
        }
        binding.optionsView.answer = answer
        requestLayout()
    }

    fun bindQuestion(question: Quiz.Question, questionCount: Int) {
        this.question = question
        this.questionCount = questionCount
        // The last position (count - 1) gets the finish label, so the next handler's onQuizFinish
        // branch matches this label.
        binding.btnTextMode.setText(if (question.position == questionCount - 1) R.string.quiz_finish_text else R.string.quiz_next_text)
        binding.btnNewLine.isEnabled = question.position != 0
        binding.btnNextRound.isEnabled = question.position != questionCount - 1
        if (question is Quiz.ImageQuestion) {
            binding.optionsHeaderLayout.visibility = View.VISIBLE
            val url = ImageUrlResizer.resizeDefault(question.imagePath)
            ImageUtil.loadRequest(binding.image, url)
        } else {
            binding.optionsHeaderLayout.visibility = View.GONE
        }
        binding.optionsView.setData(question.options)
        // Must come after question is assigned, because the setter calls updateViews, which reads
        // question.
        answer = null
    }

    /**
     * Runs after the binding initializer above, so every view in the binding already exists here.
     */
    init {
        layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        binding.optionsView.onOptionClickListener = this
        binding.btnTextMode.setOnClickListener { onNextButtonClick(it) }
        binding.btnNewLine.setOnClickListener { onPreviousButtonClick(it) }
        binding.btnNextRound.setOnClickListener { onForwardButtonClick(it) }
    }

    override fun onOptionClicked(option: Quiz.Question.Option) {
        onOptionSelectListener.onOptionSelected(this, question, option)
    }

    fun scrollToTop() {
        ViewUtils.scrollToTop(binding.scrollView)
    }

    interface OnOptionSelectListener {
        fun onOptionSelected(view: QuestionView, question: Quiz.Question, option:Quiz.Question.Option)
    }
}
