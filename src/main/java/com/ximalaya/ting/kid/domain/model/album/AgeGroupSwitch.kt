/*
 * Holds three nullable age-range switches and stores them in a Parcel. Each is stored as a
 * presence flag, followed by its value when present.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

data class AgeGroupSwitch(
    val beforeTheAgeOfSix: Boolean?,
    val afterTheAgeOfSix: Boolean?,
    val noAge: Boolean?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AgeGroupSwitch> {
            // Each field first reads a presence int, and only when that int is nonzero is a second
            // int read as the value. The reads must therefore follow the order used in
            // writeToParcel.
            override fun createFromParcel(parcel: Parcel) = AgeGroupSwitch(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<AgeGroupSwitch>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: (true, null, false) is written as 1,1, then 0, then 1,0, five ints in all.
        beforeTheAgeOfSix?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        afterTheAgeOfSix?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        noAge?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }
}
