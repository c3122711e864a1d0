/*
 * Models one section of an example lesson, with its access, progress and read-scoring state.
 * Helper methods turn it into a unit item or a teacher-comment section copy. The nested read info
 * parses its score JSON once and caches the overall score. Fields declared with var, such as
 * stars, finishStatus and ugcInfo, can be updated in place on the same instance.
 */
package com.ximalaya.ting.kid.domain.model.example

import androidx.annotation.ColorInt

import org.json.JSONObject

data class ExampleSection(
        val id: Long,
        val albumId: Long,
        val unitId: Long,
        val instructionId: Long,
        val subjectId: Long,
        val title: String,
        val coverPath: String?,
        val type: Int,
        var stars: Int,
        var hasRead: Boolean,
        var ugcInfo: ExampleReadUgcInfo?,
        var isTryOut: Boolean,
        var finishStatus: Int,
        var isAuthorized: Boolean,
        @ColorInt var backgroundInt: Int,
        val needCorrect: Boolean,
        val workCorrection: ExampleComment?
) {

    /**
     * Carries over only the identifiers and the type. Title, cover and progress fields keep
     * whatever defaults ExampleUnitItem gives them.
     */
    fun convert2ExampleUnitItem(): ExampleUnitItem {
        val item = ExampleUnitItem()
        item.id = this.id
        item.albumId = this.albumId
        item.subjectId = this.subjectId
        item.unitId = this.unitId
        item.instructionId = this.instructionId
        item.type = this.type
        return item
    }

    fun copy2Comment(
            id: Long,
            type: Int
    ): ExampleSection {
        // Keeps every field but id and type, and fixes the title to the same label as
        // TYPE_COMMENT. parentSectionId lives outside the constructor, so the new section starts
        // it at 0.
        return ExampleSection(
                id,
                albumId,
                unitId,
                instructionId,
                subjectId,
                "教师点评",
                coverPath,
                type,
                stars,
                hasRead,
                ugcInfo,
                isTryOut,
                finishStatus,
                isAuthorized,
                backgroundInt,
                needCorrect,
                workCorrection
        )
    }

    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var parentSectionId = 0L

    fun isAccess(): Boolean {
        return isTryOut || isAuthorized
    }

    /**
     * True for both FINISH_STATUS_DONE and FINISH_STATUS_DOING.
     */
    fun isProgress(): Boolean {
        return finishStatus != 0
    }

    data class ExampleReadUgcInfo(
            val recordId: Long,
            val readType: Int,
            val scoreInfo: String?,
            val wrongWord: String?,
            val readTitle: String?,
            val duration: Long,
            var _overall: Int
    ) {

        var parsedJson = false

        /**
         * The first read sets parsedJson before parsing, so a failure is never retried. A null
         * scoreInfo or bad JSON gives -1. A missing "overall" key also gives -1. The first read
         * overwrites any _overall passed to the constructor.
         */
        val overall: Int
            get() {

                return if (parsedJson) {
                   _overall
                } else {
                    parsedJson = true
                    return try {
                        val json = JSONObject(scoreInfo!!)
                        json.optInt("overall", -1)
                    } catch (e: Exception) {
                        -1
                    }.also {
                        _overall = it
                    }
                }
            }

    }

    companion object {

        const val TYPE_AUDIO = 0x01       // 音频
        const val TYPE_VIDEO = 0x02       // 视频
        const val TYPE_QUESTION = 0x03    // 问答
        const val TYPE_READING = 0x04     // 跟读
        const val TYPE_PHOTO = 0x05       // 拍照
        const val TYPE_COMMENT = 0x06      // 教师点评

        const val FINISH_STATUS_UNDO = 0
        const val FINISH_STATUS_DONE = 1
        const val FINISH_STATUS_DOING = 2
    }

}
