/*
 * Holds the note text and visibility flag of a bar button and sends them through a Parcel as a
 * string followed by an int.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

data class YellowBarsButtonBean(val buttonNote: String? = "", val isShow: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonNote)
        // Visibility is stored as 1 or 0, and createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (isShow) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<YellowBarsButtonBean> {
        override fun createFromParcel(parcel: Parcel): YellowBarsButtonBean {
            return YellowBarsButtonBean(
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<YellowBarsButtonBean?> {
            return arrayOfNulls(size)
        }
    }
}
