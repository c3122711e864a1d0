/*
 * Extends Course with a user's progress on it: studyDays and a private integer completion state.
 * The catalog fields are passed straight through to Course, and state can only be read through the
 * four predicates.
 */
package com.ximalaya.ting.kid.domain.model.course

import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.biz.Product

class UserCourse(
    resId: ResId,
    title: String,
    briefIntro: String,
    coverUrl: String,
    lessonCount: Int,
    updateTime: Long,
    product: Product,
    type: Int,
    category: Category?,
    isFree: Boolean,
    orderCount: Int,
    playCount: Int,
    lessonTotal: Int,
    val studyDays: Int,
    private val state: Int,
    recommendIndex: Int,
    tags: String
) : Course(
    resId, title, briefIntro, coverUrl, lessonCount, updateTime, product, type,
    category, isFree, orderCount, playCount, lessonTotal, recommendIndex, tags
) {

    /**
     * Any state other than 0 counts as complete, including values outside 1–3, for which the three
     * checks below all return false.
     */
    fun hasComplete() = state != 0

    fun completeOnTime() = state == 1

    fun completeDelayed() = state == 2

    fun completeAdvanced() = state == 3

    override fun toString(): String =
        "UserCourse(studyDays=$studyDays, state=$state)"
}
