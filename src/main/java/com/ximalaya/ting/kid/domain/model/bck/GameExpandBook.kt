/*
 * Holds a book entry with nullable strings and non-null flags, and makes it Parcelable.
 * writeToParcel writes each string with writeString and each Boolean as a 1 or 0 int, in
 * declaration order. The nested Creator, published as the static CREATOR field, reads them back in
 * exactly that order, so the two sequences must change together.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GameExpandBook(
    val bookId: String? = "",
    val bookTitle: String? = "",
    val bookCoverUrl: String? = "",
    val index: String? = "",
    val finished: Boolean = false,
    val unLocked: Boolean = false,
    val unlockTimeStr: String? = "",
    val bookCoverRgb: String? = "",
    val purchased: Boolean = false,
    val started: Boolean = false,
    val recommend: String? = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(bookId)
            writeString(bookTitle)
            writeString(bookCoverUrl)
            writeString(index)
            writeInt(if (finished) 1 else 0)
            writeInt(if (unLocked) 1 else 0)
            writeString(unlockTimeStr)
            writeString(bookCoverRgb)
            writeInt(if (purchased) 1 else 0)
            writeInt(if (started) 1 else 0)
            writeString(recommend)
        }
    }

    class Creator : Parcelable.Creator<GameExpandBook> {
        /**
         * This is a positional constructor call whose reads mirror the writeToParcel order. For
         * example, the fifth value read is the finished int, and any nonzero value becomes true.
         */
        override fun createFromParcel(parcel: Parcel) = GameExpandBook(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<GameExpandBook>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameExpandBook> = Creator()
    }
}
