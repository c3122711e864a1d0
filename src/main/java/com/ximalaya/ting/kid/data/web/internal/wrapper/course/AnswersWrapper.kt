/*
 * Models a response envelope whose optional data holds stars and an answer string; getAnswers
 * parses that string with the shared Gson into Items, and each Item converts to a
 * Quiz.Answers.Answer with its sortIndex and choose.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.course

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.course.Quiz

data class AnswersWrapper(
    val msg: String = "",
    val ret: Long = 0,
    val data: Data? = null
) {

    data class Data(
        val answer: String = "",
        val stars: Int = 0
    ) {

        // The answer field carries a JSON list of items.
        fun getAnswers(): List<Item>? {
            // An empty answer yields null, not an empty list, so callers must handle null.
            if (TextUtils.isEmpty(answer)) {
                return null
            }
            // The anonymous TypeToken keeps the List<Item> element type at runtime so Gson builds
            // Item objects.
            val type = object : TypeToken<List<Item>>() {}.type
            return ApiCallback.GSON.fromJson<List<Item>>(answer, type)
        }

    }

    data class Item(
        val sortIndex: Long = 0,
        val choose: String = ""
    ) : Convertible<Quiz.Answers.Answer> {
        override fun convert(): Quiz.Answers.Answer {
            return Quiz.Answers.Answer(sortIndex, choose)
        }
    }

}
