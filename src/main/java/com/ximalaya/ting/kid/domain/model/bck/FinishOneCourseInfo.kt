/*
 * Holds a set of nullable display fields and moves them across Android Parcel boundaries.
 * writeToParcel writes the fields in declaration order. The nested Creator, exposed through
 * CREATOR, rebuilds an instance by reading them back in that same order. Any added or reordered
 * property needs matching edits on both sides, or later reads shift onto the wrong values.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class FinishOneCourseInfo(
    val enableShow: Boolean? = false,
    val buttonDesc: String? = "",
    val cover: String? = "",
    val description: String? = "",
    val jumpUrl: String? = "",
    val descPre: String? = "",
    val descSuf: String? = "",
    val count: String? = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // Presence flag first, then the value itself when present
            if (enableShow == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The second int carries the value, and the reader turns any nonzero int into
                // true.
                writeInt(if (enableShow) 1 else 0)
            }
            writeString(buttonDesc)
            writeString(cover)
            writeString(description)
            writeString(jumpUrl)
            writeString(descPre)
            writeString(descSuf)
            writeString(count)
        }
    }

    class Creator : Parcelable.Creator<FinishOneCourseInfo> {
        override fun createFromParcel(parcel: Parcel): FinishOneCourseInfo {
            return FinishOneCourseInfo(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FinishOneCourseInfo?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FinishOneCourseInfo> = Creator()
    }
}
