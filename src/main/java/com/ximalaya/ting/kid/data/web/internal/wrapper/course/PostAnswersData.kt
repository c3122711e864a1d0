/*
 * Turns a list of quiz answers into request items, each pairing an answer's index with its label.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.course

import com.ximalaya.ting.kid.domain.model.course.Quiz

data class PostAnswersData(
    val sortIndex: Long,
    val choose: String
) {

    companion object {

        /**
         * Output keeps the input order, one item per answer; an empty list gives an empty result.
         */
        fun toPostAnswerData(answers: List<Quiz.Answers.Answer>): List<PostAnswersData> {
            val postAnswers = ArrayList<PostAnswersData>();

            for (choice in answers) {
                postAnswers.add(PostAnswersData(choice.index, choice.label))
            }

            return postAnswers
        }
    }

}
