/*
 * Holds the fields of a new-user pop entry: test and group ids, a trigger flag, and jump and
 * picture URLs. It is Parcelable, writing two longs, a string, an int-encoded flag and two more
 * strings in the order that createFromParcel reads them back.
 */
package com.ximalaya.ting.kid.domain.model.newuser

import android.os.Parcel
import android.os.Parcelable

data class NewUserPopInfo(
    val abTestId: Long,
    val groupId: Long,
    val groupName: String? = "",
    val isTrigger: Boolean,
    val jumpUrl: String? = "",
    val picUrl: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(abTestId)
        out.writeLong(groupId)
        out.writeString(groupName)
        // isTrigger is written as 1 or 0; reading treats any nonzero value as true.
        out.writeInt(if (isTrigger) 1 else 0)
        out.writeString(jumpUrl)
        out.writeString(picUrl)
    }

    companion object CREATOR : Parcelable.Creator<NewUserPopInfo> {
        override fun createFromParcel(parcel: Parcel): NewUserPopInfo {
            return NewUserPopInfo(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<NewUserPopInfo?> {
            return arrayOfNulls(size)
        }


    }


}
