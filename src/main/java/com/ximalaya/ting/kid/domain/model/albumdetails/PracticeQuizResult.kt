/*
 * Carries a quiz total and an optional list of quiz items that can be passed through an Android
 * Parcel. writeToParcel writes the total, then a flag marking whether the list exists, then the
 * list size and each item. CREATOR reads the same fields in the same order. Both sides must change
 * together, or every later read shifts.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * 章节配套题
 */
@Keep
data class PracticeQuizResult(
    val totalCount: Int = 0, // 题目总数
    val quizzes: ArrayList<PracticeReadPageQuizItemBean>? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PracticeQuizResult> {
        override fun createFromParcel(parcel: Parcel): PracticeQuizResult {
            return PracticeQuizResult(
                    totalCount = parcel.readInt(),
                    quizzes = parcel.run {
                        // A 0 flag means the list was null. Otherwise the size comes next, e.g.
                        // flag 1, size 2, then two items.
                        if (readInt() == 0) {
                            null
                        } else {
                            (0 until readInt()).mapTo(ArrayList()) {
                                PracticeReadPageQuizItemBean.CREATOR.createFromParcel(this)
                            }
                        }
                    },
            )
        }

        override fun newArray(size: Int): Array<PracticeQuizResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(totalCount)
            if (quizzes == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(quizzes.size)
                // Each item writes its own fields into the same parcel, so the item's CREATOR must
                // read exactly what it wrote.
                quizzes.forEach { it.writeToParcel(this, flags) }
            }
        }
    }
}
