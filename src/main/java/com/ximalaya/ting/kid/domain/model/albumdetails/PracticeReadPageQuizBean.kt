/*
 * Holds one page of quiz items with its paging numbers and can be passed through an Android
 * Parcel. writeToParcel writes the list as a flag, a size and the items, then pageNo, pageSize and
 * totalPages. createFromParcel reads the list block first and the three page numbers after it.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * 章节配套题
 */
@Keep
data class PracticeReadPageQuizBean(
        val quizzes: List<PracticeReadPageQuizItemBean>? = null,
        val pageNo: Int,
        val pageSize: Int,
        val totalPages: Int
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PracticeReadPageQuizBean> {
        override fun createFromParcel(parcel: Parcel): PracticeReadPageQuizBean {
            return PracticeReadPageQuizBean(
                    quizzes = parcel.run {
                        // A 0 flag restores null, and the size is read only when the flag is
                        // non-zero. For example, flag 1 and size 3 are followed by three items.
                        if (readInt() == 0) {
                            null
                        } else {
                            (0 until readInt()).mapTo(ArrayList()) {
                                PracticeReadPageQuizItemBean.CREATOR.createFromParcel(this)
                            }
                        }
                    },
                    pageNo = parcel.readInt(),
                    pageSize = parcel.readInt(),
                    totalPages = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PracticeReadPageQuizBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            if (quizzes == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(quizzes.size)
                quizzes.forEach { it.writeToParcel(this, flags) }
            }
            // The page numbers must stay after the list block, because the reader consumes them in
            // that position.
            writeInt(pageNo)
            writeInt(pageSize)
            writeInt(totalPages)
        }
    }
}
