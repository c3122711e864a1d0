/*
 * Models a course whose Product members are all delegated to the wrapped product, with access
 * checks derived from integer codes.
 */
package com.ximalaya.ting.kid.domain.model.course

import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.biz.Product

open class Course(
    val resId: ResId,
    val title: String,
    val briefIntro: String,
    val coverUrl: String,
    val duration: Int,
    val attendance: Long,
    private val product: Product,
    private val vipType: Int,
    val category: Category? = null,
    val hasTryout: Boolean = false,
    private val type: Int,
    val studyUnitCount: Int,
    val unitCount: Int,
    val signType: Int,
    val tags: String
) : Product by product {

    /**
     * vipType 0 is free, 1 needs VIP and 2 needs purchase; any other value makes all three checks
     * false.
     */
    fun isFree() = vipType == 0

    fun isPunchOngoing() = signType == 1

    fun needVip() = vipType == 1

    fun isExampleClass() = type == 2

    fun needPurchase() = vipType == 2

    /**
     * Omits vipType, type, signType, category, the counts and tags.
     */
    override fun toString() =
        "Course(resId=$resId, title='$title', briefIntro='$briefIntro', coverUrl='$coverUrl', duration=$duration, attendance=$attendance, product=$product)"
}
