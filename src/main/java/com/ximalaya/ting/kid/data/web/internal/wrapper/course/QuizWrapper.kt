/*
 * Turns a quiz response into a domain Quiz: each Item becomes a question, and each Selection
 * parsed from that item's JSON string becomes an option, through Convertible.convert and
 * BaseWrapper.bulkConvert. An item with an unsupported question type or cover type throws
 * HigherVersionNeeded while it is being converted.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.course

import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.exception.HigherVersionNeeded
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.course.Quiz

data class QuizWrapper(
    val msg: String = "",
    val ret: Long = 0,
    val data: List<Item> = listOf()
) : Convertible<Quiz> {

    /**
     * Returns null when there are no items. Otherwise the ResId is built from the first item only,
     * with the constant 3 as its first argument, and then all items are converted.
     */
    override fun convert(): Quiz? {
        return if (data.isEmpty()) null
        else {
            Quiz(
                ResId(3, data[0].testId, data[0].albumId, data[0].unitId),
                BaseWrapper.bulkConvert(data)
            )
        }
    }

    data class Item(
        val testId: Long = 0,
        val albumId: Long = 0,
        val unitId: Long = 0,
        private val sortIndex: Long = 0,
        private val coverType: Long = 0,
        private val questionType: Long = 0,
        private val coverContent: String = "",
        private val question: String = "",
        private val answerDesc: String = "",
        // JSON array of Selection entries
        private val selections: String = ""
    ) : Convertible<Quiz.Question> {

        /**
         * The selections string is parsed before the type checks, so malformed JSON fails with a
         * Gson exception even for a question that would be rejected anyway.
         */
        override fun convert(): Quiz.Question {
            val options =
                ApiCallback.GSON.fromJson<List<Selection>>(
                    selections,
                    object : TypeToken<List<Selection>>() {}.type
                )

            // Only question type 1 is accepted. Cover type 0 yields a text-only question, cover
            // type 1 yields an image question that uses coverContent, and any other cover type is
            // rejected.
            if (questionType != 1L) throw HigherVersionNeeded()
            return when (coverType) {
                0L ->
                    Quiz.SimpleQuestion(
                        sortIndex, question, BaseWrapper.bulkConvert(options), answerDesc
                    )
                1L ->
                    Quiz.ImageQuestion(
                        sortIndex, coverContent, question, BaseWrapper.bulkConvert(options), answerDesc
                    )
                else -> throw HigherVersionNeeded()
            }
        }
    }

    data class Selection(
        private val sort: String = "",
        val info: String = "",
        val right: Boolean = false
    ) : Convertible<Quiz.Question.Option> {

        /**
         * Copies sort, info and right unchanged into the option.
         */
        override fun convert(): Quiz.Question.Option {
            return Quiz.Question.Option(
                sort, info, right
            )
        }
    }
}
