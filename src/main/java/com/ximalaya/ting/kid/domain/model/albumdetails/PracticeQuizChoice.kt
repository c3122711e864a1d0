/*
 * Holds one quiz answer option as a nullable key and value pair that can be passed through an
 * Android Parcel. writeToParcel writes key and then value, and CREATOR reads them back in that
 * same order.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * 题目选项
 */
@Keep
data class PracticeQuizChoice(
    val key: String? = "",
    val value: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(key)
            writeString(value)
        }
    }

    companion object CREATOR : Parcelable.Creator<PracticeQuizChoice> {
        override fun createFromParcel(parcel: Parcel): PracticeQuizChoice {
            // A null string written to the parcel reads back as null, not as the empty default.
            return PracticeQuizChoice(
                key = parcel.readString(),
                value = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<PracticeQuizChoice?> {
            return arrayOfNulls(size)
        }
    }
}
