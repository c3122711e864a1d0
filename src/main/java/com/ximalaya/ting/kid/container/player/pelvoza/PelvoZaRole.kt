/*
 * Holds a role's identifier, display name and sound category, plus the integer status codes for an
 * AI transform task, running from 1 for success to 8 for in use by another user. @Keep stops code
 * shrinking from removing or renaming the class and its fields.
 */
package com.ximalaya.ting.kid.container.player.pelvoza

import androidx.annotation.Keep

@Keep
data class PelvoZaRole(
    val role: String,
    val roleName: String,
    val soundCategory: Int
) {
    companion object {

        /**
         * 转码中
         */
        const val AI_TRANSFORM_STATE_CONVERTING = 2

        /**
         * 转码失败
         */
        const val AI_TRANSFORM_STATE_FAIL = 3

        /**
         * 音色切换
         */
        const val AI_TRANSFORM_STATE_SOUND_SWITCH = 4

        /**
         * 任务取消
         */
        const val AI_TRANSFORM_STATE_CANCEL = 5

        const val AI_TRANSFORM_STATE_USED = 6

        /**
         * 转码失败
         */
        const val AI_TRANSFORM_STATE_COVERT_FAIL = 7

        /**
         * 正在被其他用户使用
         */
        const val AI_TRANSFORM_STATE_USED_BY_USER = 8

        /**
         * 转换成功
         */
        const val AI_TRANSFORM_STATE_SUCCESS = 1

        /**
         * Gives the same result as calling the constructor directly.
         */
        fun create(role: String, roleName: String, soundCategory: Int) =
            PelvoZaRole(role, roleName, soundCategory)

    }
}
