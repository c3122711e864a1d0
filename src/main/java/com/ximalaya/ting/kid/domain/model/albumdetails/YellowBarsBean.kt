/*
 * Describes a bar with a link, a note text and an optional button. The fields go through a Parcel
 * in declaration order, and the button is handed to YellowBarsButtonBean's own writer and creator.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

data class YellowBarsBean(
    val link: String? = "",
    val note: String? = "",
    val yellowBarsButton: YellowBarsButtonBean? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(link)
        parcel.writeString(note)
        // The presence flag comes before the nested button: 0 means no button follows, and 1 means
        // its fields come next.
        if (yellowBarsButton == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            yellowBarsButton.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YellowBarsBean> {
        override fun createFromParcel(parcel: Parcel): YellowBarsBean {
            // Both strings are read before the flag, matching the write order. The button is
            // parsed only when the flag is nonzero.
            return YellowBarsBean(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else YellowBarsButtonBean.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<YellowBarsBean?> {
            return arrayOfNulls(size)
        }
    }
}
