/*
 * Carries one hardware resource entry (name, materials, jump link, ordering number, button label)
 * through an Android Parcel. writeToParcel and createFromParcel must stay in lockstep: both handle
 * the fields in declaration order, and the nullable Int is written as a flag followed by the value
 * only when it is present.
 */
package com.ximalaya.ting.kid.domain.model.smartread

import android.os.Parcel
import android.os.Parcelable

data class DravaRenHardwareResource(
    val name: String?,
    val materials: String?,
    val jumpUrl: String?,
    val orderNo: Int?,
    val buttonName: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(materials)
        parcel.writeString(jumpUrl)
        // presence flag, then the value
        if (orderNo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(orderNo)
        }
        parcel.writeString(buttonName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DravaRenHardwareResource> {
        override fun createFromParcel(parcel: Parcel): DravaRenHardwareResource {
            // Arguments are evaluated in order, matching the write order. A 0 flag skips the
            // second read, so a null orderNo takes one int while an orderNo of 5 takes two (1, 5).
            return DravaRenHardwareResource(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DravaRenHardwareResource?> {
            return arrayOfNulls(size)
        }
    }

}
