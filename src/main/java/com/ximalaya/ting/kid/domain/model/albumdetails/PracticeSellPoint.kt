/*
 * Carries one selling-point label with a numeric value and moves both through a Parcel as a string
 * followed by a long.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PracticeSellPoint(
    val text: String? = "",
    val value: Long = 0L
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeLong(value)
    }

    companion object CREATOR : Parcelable.Creator<PracticeSellPoint> {
        /**
         * Reads in the same order as writeToParcel. A null text comes back as null, because the
         * constructor default applies only when the argument is left out.
         */
        override fun createFromParcel(parcel: Parcel): PracticeSellPoint {
            return PracticeSellPoint(
                parcel.readString(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<PracticeSellPoint?> {
            return arrayOfNulls(size)
        }
    }
}
