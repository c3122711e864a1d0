/*
 * Lists the integer business type codes for bullet screens and maps each code to a display
 * description through getDescByType.
 */
package com.ximalaya.ting.kid.domain.model.album

/**
 * 弹幕业务类型
 */
class BizType {

    companion object {
        /**
         * 表情
         */
        const val BIZ_TYPE_EXPRESSION = 1

        /**
         * 文字弹幕
         */
        const val BIZ_TYPE_COMMON_TEXT = 2

        /**
         * 知识点
         */
        const val BIZ_TYPE_KNOWLEDGE = 3

        /**
         * 评论
         */
        const val BIZ_TYPE_COMMENT = 5


        /**
         * type 转 desc
         */
        fun getDescByType(type: Int): String {
            // No constant uses code 4. Code 4 and any other unlisted value fall to the else branch
            // and produce an empty string.
            return when (type) {
                BIZ_TYPE_EXPRESSION -> "表情包"
                BIZ_TYPE_COMMON_TEXT -> "通用文案弹幕"
                BIZ_TYPE_KNOWLEDGE -> "知识点弹幕"
                BIZ_TYPE_COMMENT -> "评论弹幕"
                else -> ""
            }
        }
    }
}
