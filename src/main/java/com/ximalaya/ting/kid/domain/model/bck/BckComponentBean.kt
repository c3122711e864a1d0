/*
 * Holds one study card's display text, links and progress state, made Parcelable through
 * @Parcelize. Its helper checks read status against the companion's card status codes, the
 * preparation data's addTeacher flag, and hasEquity.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class BckComponentBean(
    val buttonDesc: String?,
    val coverUrl: String?,
    val linkUrl: String?,
    val rcmdLabel: String?,
    val title: String?,
    val subTitle: String?,
    val subjectType: String?,
    val todayHasStudy: Boolean? = false,
    val unStartedLabel: String?,
    val cardType: String?,
    val businessType: String?,
    val subjectTypeName: String?,
    var bckVersion: String?,
    var semesterId: String?,
    var campId: String?,
    var lesson: GameLessonBean?,
    var readPrepareJumpUrl: String?,
    val startDate: Long?,
    var status: Int,
    val studyPreparationDto: StudyPrepareBean?,
    val hasEquity: Boolean = false
) : Parcelable {
    /**
     * Any status other than 0 counts as started, including -1 (no pay) and 3 (no task).
     */
    fun hasStarted(): Boolean {
        return status != CARD_STATUS_NOT_START
    }

    /**
     * True only when preparation data exists and its addTeacher is false; a null
     * studyPreparationDto gives false.
     */
    fun needAddTeacher(): Boolean {
        return studyPreparationDto?.addTeacher == false
    }

    /**
     * Purchase comes only from hasEquity, never from status.
     */
    fun hasPurchased(): Boolean {
        return hasEquity
    }


    companion object {
        const val CARD_STATUS_NO_PAY = -1
        const val CARD_STATUS_NOT_START = 0
        const val CARD_STATUS_NOT_COMPLETE = 1
        const val CARD_STATUS_COMPLETE = 2
        const val CARD_STATUS_NO_TASK = 3
    }
}
