/*
 * Holds one AI voice entry as parsed data, with getters that turn its raw status codes into
 * display labels. paymentType reads soundPayType and limitFree, while timbreState and
 * ifClickToLoad both read aiTrackConvertStatus and compare it with the companion's COVERT_STATE
 * codes.
 */
package com.ximalaya.ting.kid.domain.model.palypage

import androidx.annotation.Keep

/**
 * AI声音实体
 */
@Keep   //标记当前数据类不能被混淆
data class KidPelvoZaBean(
    val soundDesc: String? = "",
    val soundCategory: Int,
    val soundRole: String? = "",
    val aiTrackConvertStatus: Int,//0-未定制　１定制中　２定制成功　３定制失败
    val soundPayType: Int,//0-免费
    val soundProduceStatus: Int,//0-未制作　1-制作中　2-制作成功　3-制作失败
    val soundRoleName: String? = "",
    val soundProduceTime: Long,
    val soundHeaderPic: String? = "",//头像
    val limitFree: Boolean,//是否限免
    val canUseAiTrack: Boolean, //是否使用ai_voice_track
    val canAiProduceSound: Boolean //是否可以去制作
) {


    /**
     * Any soundPayType other than 0 counts as paid, so a value of 1 with limitFree false yields
     * the member label.
     */
    val paymentType: String  //付费类型
        get() = when (soundPayType) {
            0 -> "免费"
            else -> {
                if (limitFree) "限免" else "会员"
            }
        }

    /**
     * Codes outside 0 to 3 yield an empty string.
     */
    val timbreState: String  //音色定制状态
        get() = when (aiTrackConvertStatus) {
            COVERT_STATE_NO -> "未定制"
            COVERT_STATE_COVERT -> "定制中"
            COVERT_STATE_SUCCESS -> "定制成功"
            COVERT_STATE_FAIL -> "定制失败"
            else -> ""
        }

    /**
     * Codes 1, 2 and any unrecognised value return false.
     */
    fun ifClickToLoad(): Boolean {  //未定制或定制失败时返回true
        return aiTrackConvertStatus == COVERT_STATE_NO || aiTrackConvertStatus == COVERT_STATE_FAIL
    }


    /**
     * 制作状态
     * ０-未制作
     * １-制作中
     * ２-制作成功
     * ３-制作失败
     */
    companion object {
        /**
         * These values match the soundProduceStatus codes, and no getter here reads them.
         */
        const val PRODUCE_STATE_NO = 0
        const val PRODUCE_STATE_MAKE = 1
        const val PRODUCE_STATE_FAIL = 3
        const val PRODUCE_STATE_SUCCESS = 2

        const val COVERT_STATE_NO = 0
        const val COVERT_STATE_COVERT = 1
        const val COVERT_STATE_SUCCESS = 2
        const val COVERT_STATE_FAIL = 3
    }
}
