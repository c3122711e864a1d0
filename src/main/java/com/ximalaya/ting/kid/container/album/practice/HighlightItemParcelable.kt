/*
 * Carries a title and id pair through a Parcel so it can travel in a Bundle or Intent. The fields
 * are written and read in the same order, title then id.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.os.Parcel
import android.os.Parcelable

data class HighlightItemParcelable(val title: String,
                                   val id: String) : Parcelable {
    companion object CREATOR : Parcelable.Creator<HighlightItemParcelable> {
        override fun createFromParcel(parcel: Parcel): HighlightItemParcelable {
            // The reads must follow the order used in writeToParcel, and both strings must be
            // non-null in the parcel.
            return HighlightItemParcelable(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<HighlightItemParcelable?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }
}
