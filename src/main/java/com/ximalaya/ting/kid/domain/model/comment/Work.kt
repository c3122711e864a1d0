/*
 * Immutable record of one submitted work, linking its subject, unit, instruction, baby and image,
 * plus two review-state flags.
 */
package com.ximalaya.ting.kid.domain.model.comment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so a Work can travel in a Bundle or Intent; both review
 * flags default to false.
 */
@Parcelize
data class Work(
    val workId:Long,
    val albumId:Long,
    val subjectId:Long,
    val subjectName:String,
    val unitId:Long,
    val instructionItemId:Long,
    val uid:Long,
    val babyId:Long,
    val unitName:String,
    val instructionId:Long,
    val babyName:String,
    val imageUrl:String,
    val isUnderReview:Boolean = false,
    val isReviewFailed:Boolean = false
) :Parcelable
