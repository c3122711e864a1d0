/*
 * Reopens a finished quiz in review mode. It reads the quiz, the given answers and a starting
 * index from the arguments, and keys the answers by their own index once the view exists. It then
 * hands all three to the parent's updateData.
 */
package com.ximalaya.ting.kid.fragment.course

import android.os.Bundle
import android.view.View
import com.ximalaya.ting.kid.domain.model.course.Quiz

class QuizReviewFragment : QuizFragment() {

    private var index = 0

    override fun readArguments() {
        quiz = requireArguments().getParcelable("quiz")!!
        answers = requireArguments().getParcelable("answer")
        // Bundle.getInt yields 0 when "index" is absent, so review then starts from the first
        // position.
        index = requireArguments().getInt("index")
    }

    /**
     * Iterates in list order into a LinkedHashMap, so the map keeps that order. If two answers
     * share an index, the later one wins. Both the answers object and its list must be non-null,
     * or the !! throws.
     */
    private fun buildAnswerMap(answers: Quiz.Answers?): Map<Long, Quiz.Answers.Answer> {
        val answerMap = LinkedHashMap<Long, Quiz.Answers.Answer>()
        for (i in answers!!.answers!!.indices) {
            val answer = answers.answers!![i]
            answerMap[answer.index] = answer
        }
        return answerMap
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateData(quiz, buildAnswerMap(answers), index)
    }

    override val isInteractive: Boolean
        get() = true

    override val isReview: Boolean
        get() = true

    override fun onBackPressed(): Boolean {
        popBackImmediate()
        return true
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    companion object
}
