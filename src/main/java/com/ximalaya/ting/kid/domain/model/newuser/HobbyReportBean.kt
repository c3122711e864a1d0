/*
 * Carries a single success flag for a hobby report and makes it Parcelable by storing the flag as
 * one int.
 */
package com.ximalaya.ting.kid.domain.model.newuser

import android.os.Parcel
import android.os.Parcelable

data class HobbyReportBean(
    val success: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // True is stored as 1 and false as 0; createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (success) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<HobbyReportBean> {
        override fun createFromParcel(source: Parcel): HobbyReportBean {
            return HobbyReportBean(
                source.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<HobbyReportBean?> {
            return arrayOfNulls(size)
        }

    }
}
