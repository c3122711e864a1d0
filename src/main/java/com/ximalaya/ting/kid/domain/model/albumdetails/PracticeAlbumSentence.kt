/*
 * Stores one timed sentence (start, end, a number and text that stays writable) and moves it
 * through a Parcel.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PracticeAlbumSentence(
    val start: Long,
    val end: Long,
    val no: Long = 0,
    var text: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(start)
            writeLong(end)
            writeLong(no)
            writeString(text)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PracticeAlbumSentence> {

            override fun newArray(size: Int): Array<PracticeAlbumSentence?> {
                return arrayOfNulls(size)
            }

            // The values are read back in the order they were written: start, end, no, text. The
            // three longs share one type, so swapping two of them would still compile but would
            // mix up the values.
            override fun createFromParcel(source: Parcel): PracticeAlbumSentence {
                return PracticeAlbumSentence(
                    source.readLong(),
                    source.readLong(),
                    source.readLong(),
                    source.readString()
                )
            }
        }

    }
}
