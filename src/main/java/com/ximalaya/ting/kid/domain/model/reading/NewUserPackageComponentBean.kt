/*
 * Describes one gift in the new-user package. The companion constants give meaning to the integer
 * giftType and status fields, and the two computed properties turn those integers into Chinese
 * labels.
 */
package com.ximalaya.ting.kid.domain.model.reading

import androidx.annotation.Keep

@Keep
data class NewUserPackageComponentBean(
    // 礼包类型：1：会员首购 2：训练营领课 3：训练营免费课
    val giftType: Int,
    val giftName: String?,
    val giftUrl: String? = null,
    val receiveDesc: String? = null,
    val itemId: Long? = null,
    val price: String? = null,
    val receiveUrl: String? = null,
    val dataTag: String? = null,
    val giftDesc: String? = null,
    // 业务线code
    val businessLine: String? = null,
    val courseLinePicUrl: String? = null,
    val status: Int,
    val addTeacherUrl: String? = null,
    val openCampusTime: Long
) {
    companion object {
        // 礼包类型：会员首购
        const val GIFT_TYPE_VIP = 1
        // 礼包类型：训练营领课
        const val GIFT_TYPE_PAY_LESSON =2
        // 礼包类型：训练营免费课
        const val GIFT_TYPE_FREE_LESSON = 3

        // 礼包状态：未领取
        const val GIFT_STATUS_NOT_GET = 0
        // 礼包状态：已领取-未加老师
        const val GIFT_STATUS_HAS_GET_NOT_OPEN_NOT_ADD_TEACHER = 1
        // 礼包状态：已领取-已加老师
        const val GIFT_STATUS_HAS_GET_NOT_OPEN_HAS_ADD_TEACHER = 2
        // 礼包状态：已领取-已开营
        const val GIFT_STATUS_HAS_GET_HAS_OPEN_HAS_ADD_TEACHER = 3
    }

    /**
     * VIP and free-lesson gifts have only two states: unclaimed or claimed. Every other giftType
     * uses the four-step status. Any status that is not 0, 1 or 2 falls through to the opened
     * label. For example, giftType 2 with status 7 yields "已领取-已开营".
     */
    val statusName: String
        get() {
            return when (giftType){
                GIFT_TYPE_VIP, GIFT_TYPE_FREE_LESSON -> {
                    if (status == GIFT_STATUS_NOT_GET) "未领取" else "已领取"
                }
                else -> {
                    when (status) {
                        GIFT_STATUS_NOT_GET -> "未领取"
                        GIFT_STATUS_HAS_GET_NOT_OPEN_NOT_ADD_TEACHER -> "已领取-未加老师"
                        GIFT_STATUS_HAS_GET_NOT_OPEN_HAS_ADD_TEACHER -> "已领取-已加老师"
                        else -> "已领取-已开营"
                    }
                }
            }
        }

    /**
     * Returns an empty string for any giftType other than 1, 2 or 3.
     */
    val giftTypeName: String
        get() {
            return when (giftType) {
                GIFT_TYPE_VIP -> "会员首购礼包"
                GIFT_TYPE_PAY_LESSON -> "训练营领课礼包"
                GIFT_TYPE_FREE_LESSON -> "训练营免费课礼包"
                else -> ""
            }
        }
}
