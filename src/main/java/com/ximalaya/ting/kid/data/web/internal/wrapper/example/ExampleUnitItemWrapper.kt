/*
 * Maps a unit item response, parsed from JSON, into domain models. The outer wrapper holds msg,
 * ret and a Data whose ItemInfo is the part that gets turned into a model. ItemInfo.convert copies
 * its plain fields onto a new ExampleUnitItem and hands each nested part to that part's own
 * wrapper, so control passes down one level per nested object. Some fields arrive as JSON text
 * inside the JSON and are parsed a second time with the shared ApiCallback.GSON during convert.
 * Each convert call builds new objects and keeps no state between calls.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.example

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.example.ExampleChoice
import com.ximalaya.ting.kid.domain.model.example.ExampleComment
import com.ximalaya.ting.kid.domain.model.example.ExamplePlayPoint
import com.ximalaya.ting.kid.domain.model.example.ExampleQuestion
import com.ximalaya.ting.kid.domain.model.example.ExampleReadRecord
import com.ximalaya.ting.kid.domain.model.example.ExampleTaskWork
import com.ximalaya.ting.kid.domain.model.example.ExampleTopic
import com.ximalaya.ting.kid.domain.model.example.ExampleUgcInfo
import com.ximalaya.ting.kid.domain.model.example.ExampleUnitItem
import com.ximalaya.ting.kid.domain.model.upload.ScoreInfo
import com.ximalaya.ting.kid.domain.model.upload.WrongWord
import java.lang.reflect.Type

/**
 * Top-level shape of the response: msg and ret sit beside data, and convert lives only on the
 * nested ItemInfo, not here.
 */
internal data class ExampleUnitItemWrapper(
    val msg:String = "",
    val ret: Long = 0L,
    val data: Data
){

    /**
     * Payload of the response; errorCode defaults to 0 when it is absent and is not used by any
     * convert in this file.
     */
    data class Data(
        val itemInfo: ItemInfo,

        val errorCode: Int = 0

    )

    /**
     * Item fields as received; nullable lists and objects stay null when the response leaves them
     * out.
     */
    data class ItemInfo(
        val id: Long = 0L,

        val subjectId: Long = 0L,

        val albumId: Long = 0L,

        val unitId: Long = 0L,

        val instructionId: Long = 0L,

        val title: String? = null,

        val type: Int = 0,

        val coverPath: String? = null,

        val stars: Int = 0,

        val finishStatus: Int = 0,

        val recordId: Long = 0L,

        val point: List<PlayPointWrapper>? = null,

        val exercises: List<QuestionWrapper>? = null,

        val read: ReadRecordWrapper? = null,

        val ugcInfo: UgcInfoWrapper? = null,

        val workCorrection: ExampleCommentWrapper? = null,

        val taskWork: TaskWorkWrapper? = null

    ): Convertible<ExampleUnitItem> {
        /**
         * Builds the model by plain field copies plus one convert per nested wrapper, so adding a
         * field needs a line here as well as the constructor parameter.
         */
        override fun convert(): ExampleUnitItem {
            val unitItem = ExampleUnitItem()
            unitItem.id = id
            unitItem.subjectId = subjectId
            unitItem.albumId = albumId
            unitItem.unitId = unitId
            unitItem.instructionId = instructionId
            unitItem.title = title
            unitItem.type = type
            unitItem.coverPath = coverPath
            unitItem.stars = stars
            unitItem.finishStatus = finishStatus
            unitItem.recordId = recordId
            // Both lists are converted item by item through BaseWrapper, which relies on each
            // element being Convertible.
            unitItem.point = BaseWrapper.bulkConvert(point)
            unitItem.exercises = BaseWrapper.bulkConvert(exercises)
            // The safe calls leave a model field null when its part is absent instead of building
            // an empty object.
            unitItem.read = read?.convert()
            unitItem.ugcInfo = ugcInfo?.convert()
            // The response key workCorrection ends up in the model's comment field.
            unitItem.comment = workCorrection?.convert()
            unitItem.taskWork = (taskWork?.convert())
            return unitItem
        }
    }

    /**
     * Carries one play point time, copied straight into ExamplePlayPoint.
     */
    data class PlayPointWrapper(
        val pointTime:Int
    ):Convertible<ExamplePlayPoint>{
        override fun convert(): ExamplePlayPoint {
            return ExamplePlayPoint(pointTime)
        }
    }


    /**
     * exampleQuestion exercises
     */
    internal data class QuestionWrapper(
        val id: Long = 0L,

        val type: Int = 0,

        val coverPath: String? = null,

        val playPoint: Long = 0L,

        val questionType: Int = 0,

        val sortIndex: Int = 0,

        val answerType: Int = 0,

        val question: String? = null,

        val gradeType: Int = 0,

        val answer: String? = null
    ) : Convertible<ExampleQuestion> {
        /**
         * question and answer are JSON strings, so they are parsed here into typed objects rather
         * than copied across.
         */
        override fun convert(): ExampleQuestion {
            val record = ExampleQuestion()
            record.id = id
            record.type = type
            record.coverPath = coverPath
            record.playPoint = playPoint
            record.questionType = questionType
            record.answerType = answerType
            record.sortIndex = sortIndex
            record.gradeType = gradeType
            // The anonymous TypeToken subclass keeps the full type for Gson, which matters for the
            // List on the answer path.
            val topicType: Type = object : TypeToken<ExampleTopic>() {}.type
            // A malformed question string makes Gson throw, and the exception leaves this method,
            // so the whole item fails to convert.
            record.question = ApiCallback.GSON.fromJson(question, topicType)
            // A null or empty answer skips parsing, and record.answer keeps whatever
            // ExampleQuestion sets by default.
            if (!TextUtils.isEmpty(answer)) {
                val choiceType: Type = object : TypeToken<List<ExampleChoice>>() {}.type
                // The answer must be a JSON array of choices, for example two choice objects give
                // a list of two.
                record.answer = ApiCallback.GSON.fromJson(answer, choiceType)
            }
            return record
        }
    }

    /**
     * exampleReadRecord read
     */
    internal data class ReadRecordWrapper(
        val setId: Long = 0L,

        val recordId: Long = 0L,

        val readText: String? = null,

        val readTitle: String? = null,

        val author: String? = null,

        val readType: Int = 0,

        val gradeType: Int = 0,

        val no: Int = 0
    ) : Convertible<ExampleReadRecord> {
        /**
         * Pure field copy with no parsing; null texts stay null.
         */
        override fun convert(): ExampleReadRecord {
            val record = ExampleReadRecord()
            record.setId = setId
            record.recordId = recordId
            record.readText = readText
            record.readTitle = readTitle
            record.author = author
            record.readType = readType
            record.gradeType = gradeType
            record.no = no
            return record
        }
    }

    /**
     * ugcInfo
     */
    internal data class UgcInfoWrapper(
        val recordId: Long = 0L,

        val readType: Int = 0,

        val wrongWord: String? = null,

        val scoreInfo: String? = null,

        val readTitle: String? = null,

        val duration: Long = 0L,

        val practiceType: Int = 0
    ) : Convertible<ExampleUgcInfo> {
        /**
         * wrongWord and scoreInfo come in as JSON text and are parsed here, while the other fields
         * are copied.
         */
        override fun convert(): ExampleUgcInfo {
            val ugcInfo = ExampleUgcInfo()
            ugcInfo.recordId = recordId
            ugcInfo.readType = readType
            // wrongWord is a JSON string holding a WrongWord object, and only its wrongList is
            // kept.
            // Gson gives null for a null, empty or "null" string, and wrongWord is then null.
            ugcInfo.wrongWord = ApiCallback.GSON.fromJson(wrongWord, WrongWord::class.java)?.wrongList
            // Parsed the same way as wrongWord, but the whole ScoreInfo is kept.
            ugcInfo.scoreInfo = ApiCallback.GSON.fromJson(scoreInfo, ScoreInfo::class.java)
            ugcInfo.readTitle = readTitle
            ugcInfo.duration = duration
            ugcInfo.practiceType = practiceType

            return ugcInfo
        }

    }

    /**
     * 修正评估内容
     */
    internal data class ExampleCommentWrapper(
        val correctionText: String?,

        val correctionRecordId: Long?,

        val correctionRecordPlayUrl: String?,

        val correctionStatus: Int,

        val correctRecordDuration: Int
    ) : Convertible<ExampleComment> {
        /**
         * Null text, id and URL become an empty string or 0L, so ExampleComment never gets a null;
         * status and duration are copied as they are.
         */
        override fun convert(): ExampleComment {
            return ExampleComment(
                correctionText  ?: "",
                correctionRecordId ?: 0L,
                correctionRecordPlayUrl ?: "",
                correctionStatus,
                correctRecordDuration
            )
        }
    }

    /**
     * 任务评估内容
     */
    internal data class TaskWorkWrapper(
        val workPicUrl :String?,
        val auditStatus :Int
    ) : Convertible<ExampleTaskWork> {
        /**
         * A null picture URL becomes an empty string; auditStatus passes through unchanged.
         */
        override fun convert(): ExampleTaskWork {
            return ExampleTaskWork(
                workPicUrl ?: "",
                auditStatus
            )
        }
    }

}
