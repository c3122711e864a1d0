package com.ximalaya.ting.kid.widget.example

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.ximalaya.ting.kid.domain.model.example.ExampleChoice
import com.ximalaya.ting.kid.domain.model.example.ExampleConst
import com.ximalaya.ting.kid.domain.model.example.ExampleQuestion
import com.ximalaya.ting.kid.widget.example.base.IExampleAudioCtl

/**
 * A choice question: the topic above and one option per answer below, lettered A, B, C... The
 * first pick is reported; after that the page turns interaction off.
 */
class ExampleChoiceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    interface IChoiceListener {
        fun onChoiceAudioClick(ctl: IExampleAudioCtl, id: Int, choice: ExampleChoice)

        fun onChoiceChoose(optionView: ExampleOptionView, q: ExampleQuestion, choice: ExampleChoice, curChoose: Int)

        fun onTopicAudioClick(ctl: IExampleAudioCtl, id: Long)

        fun onTopicAudioShow(ctl: IExampleAudioCtl, id: Long)
    }

    private var choiceListener: IChoiceListener? = null
    private val topicView = ExampleTopicView(context)
    private val optionsLayout = LinearLayout(context)
    private val optionViews = mutableListOf<ExampleOptionView>()
    private var question: ExampleQuestion? = null
    private var choices: List<ExampleChoice> = emptyList()
    private var interactive = true

    private val topicListener = object : ExampleTopicView.ExampleTopicListener {
        override fun onAudioClick(exampleTopicView: ExampleTopicView, audioId: Long) {
            exampleTopicView.disableImgAudio()
            choiceListener?.onTopicAudioClick(exampleTopicView, audioId)
        }
    }

    private val optionListener = object : ExampleOptionView.IOptionListener {
        override fun onAudioClick(view: ExampleOptionView) {
            val index = optionViews.indexOf(view)
            if (index < 0) return
            choiceListener?.onChoiceAudioClick(view, index, choices[index])
        }

        override fun onChoiceClick(view: ExampleOptionView) {
            val index = optionViews.indexOf(view)
            val q = question ?: return
            if (!interactive || index < 0) return
            choiceListener?.onChoiceChoose(view, q, choices[index], index)
        }
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(topicView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        optionsLayout.orientation = HORIZONTAL
        optionsLayout.gravity = Gravity.CENTER
        addView(optionsLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        topicView.exampleTopicListener = topicListener
    }

    fun setChoiceListener(listener: IChoiceListener?) {
        choiceListener = listener
    }

    fun disableInteraction() {
        interactive = false
    }

    fun highlightRightAnswer() {
        choices.forEachIndexed { index, choice ->
            if (choice.right) {
                optionViews[index].showAudioIcon()
            }
        }
    }

    fun bindQuestion(index: Int, q: ExampleQuestion) {
        question = q
        interactive = true
        val topic = q.question
        topicView.setTitle("选择题")
        topicView.follow = false
        topicView.bindExample(q.questionType, topic?.text, topic?.picture, topic?.audio)

        choices = (q.answer ?: emptyList()).sortedBy { it.sortIndex }
        optionsLayout.removeAllViews()
        optionViews.clear()
        choices.forEachIndexed { i, choice ->
            val optionView = ExampleOptionView(context)
            optionView.setChoice(('A' + i).toString())
            when {
                ExampleConst.hasAudio(q.answerType) -> optionView.setType(q.answerType)
                ExampleConst.hasText(q.answerType) -> optionView.setTextAnswer(q.answerType, choice.text, choices.size)
                ExampleConst.hasPic(q.answerType) -> optionView.setPicture(q.answerType, choice.picture)
                else -> optionView.setType(q.answerType)
            }
            optionView.exampleOptionListener = optionListener
            optionsLayout.addView(optionView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            optionViews.add(optionView)
        }

        if (topic != null && ExampleConst.hasAudio(q.questionType)) {
            choiceListener?.onTopicAudioShow(topicView, topic.audio)
        }
    }
}
