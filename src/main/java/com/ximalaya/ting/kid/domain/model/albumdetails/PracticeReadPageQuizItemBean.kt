/*
 * Holds one practice quiz item for the reading page: the question, its choices and correct answer,
 * plus the user's chosen answer and completion and side flags that can change later. The item is
 * sent through an Android Parcel. writeToParcel and createFromParcel must keep the same field
 * order, because the Parcel is read back in sequence. The choices list is written as a presence
 * flag, then a count, then each choice written by PracticeQuizChoice itself.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class PracticeReadPageQuizItemBean(
    val quizId: Int,
    val recordId: Long,
    val recordName: String? = null,
    val question: String? = null,
    val choices: ArrayList<PracticeQuizChoice>? = null,
    val correctAnswer: String? = null,
    val quizTts: String? = null,
    var isCompleted: Boolean,
    var userSelectAnswer: String? = null,
    var isFront: Boolean = true
) : Parcelable {
    /**
     * Compares the two answers as strings, so the result is also true when both userSelectAnswer
     * and correctAnswer are null.
     */
    fun isUserCorrect(): Boolean {
        return userSelectAnswer == correctAnswer
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(quizId)
        parcel.writeLong(recordId)
        parcel.writeString(recordName)
        parcel.writeString(question)
        // A 0 marks a null list. A 1 is followed by the size and then each element, so an empty
        // list is written as 1, 0 and stays distinct from null.
        if (choices == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(choices.size)
            for (choice in choices) {
                choice.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(correctAnswer)
        parcel.writeString(quizTts)
        // Booleans are written as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if (isCompleted) 1 else 0)
        parcel.writeString(userSelectAnswer)
        parcel.writeInt(if (isFront) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PracticeReadPageQuizItemBean> {
        override fun createFromParcel(parcel: Parcel): PracticeReadPageQuizItemBean {
            return PracticeReadPageQuizItemBean(
                parcel.readInt(), parcel.readLong(),
                parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0) null
                else ArrayList<PracticeQuizChoice>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(PracticeQuizChoice.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString(),
                parcel.readString(), parcel.readInt() != 0,
                parcel.readString(), parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PracticeReadPageQuizItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
