/*
 * Groups integer codes for question types, question content kinds and learning item types, plus
 * helpers that test content flags. Content kinds are distinct powers of two, so one int can
 * combine several of them, and each helper in the outer companion checks one bit.
 */
package com.ximalaya.ting.kid.domain.model.example

class ExampleConst {

    /**
     * 题型
     */
    interface QuesType {
        companion object {
            /**
             * 选择题
             */
            const val CHOICE = 1

            /**
             * 跟读题
             */
            const val FOLLOW = 2
        }
    }

    /**
     * 内容类型
     */
    interface QuesContentType {

        /**
         * Each value is its own bit, so text with audio is stored as 1 + 4 = 5.
         */
        companion object {

            /**
             * 文本
             */
            const val TEXT = 1

            /**
             * 图片
             */
            const val PIC = 2

            /**
             * 音频
             */
            const val AUDIO = 4
        }
    }

    interface ItemType {

        companion object {
            /**
             * 音频学习
             */
            const val AUDIO = 1

            /**
             * 视频学习
             */
            const val VIDEO = 2

            /**
             * 练习题
             */
            const val EXERCISE = 3
        }
    }

    companion object {
        /**
         * The AND keeps only the TEXT bit: for 5 it gives 1, so true.
         */
        fun hasText(contentType: Int): Boolean {
            return (contentType and QuesContentType.TEXT) == QuesContentType.TEXT
        }

        /**
         * For 5, the AND with 2 gives 0, so there is no picture.
         */
        fun hasPic(contentType: Int): Boolean {
            return (contentType and QuesContentType.PIC) == QuesContentType.PIC
        }

        fun hasAudio(contentType: Int): Boolean {
            return (contentType and QuesContentType.AUDIO) == QuesContentType.AUDIO
        }
    }
}
