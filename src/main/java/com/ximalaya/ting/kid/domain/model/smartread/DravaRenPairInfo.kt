/*
 * Holds a license string and an optional boolean result and carries them through a Parcel, writing
 * and reading the fields in the same order.
 */
package com.ximalaya.ting.kid.domain.model.smartread

import android.os.Parcel
import android.os.Parcelable

data class DravaRenPairInfo(
        val license: String?,
        val res: Boolean?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(license)
        // presence flag, then the value
        if (res == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (res) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DravaRenPairInfo> {
        override fun createFromParcel(parcel: Parcel): DravaRenPairInfo {
            // A null res is read back from a single 0 flag; otherwise the next int is decoded, and
            // any nonzero value means true.
            return DravaRenPairInfo(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DravaRenPairInfo?> {
            return arrayOfNulls(size)
        }
    }

}
