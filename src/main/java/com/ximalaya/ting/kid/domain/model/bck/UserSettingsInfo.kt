/*
 * Holds one user setting: nullable isOpen and type ints plus a string value, parcelled by hand.
 * Parcel has no null int, so each int is written behind a presence marker. CREATOR then reads
 * marker, int and string in exactly the order they were written.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UserSettingsInfo(
        val isOpen: Int?,
        val type: Int?,
        val value: String? = "") : Parcelable {

    override fun describeContents(): Int {
        return 0

    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 0/1 flag marks whether each nullable int follows
        if (isOpen == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(isOpen)
        }
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(type)
        }
        out.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserSettingsInfo> = object : Parcelable.Creator<UserSettingsInfo> {
            override fun createFromParcel(parcel: Parcel): UserSettingsInfo {
                // Example: isOpen=null and type=2 write 0, 1, 2 and then the string. On reading,
                // the 0 makes isOpen null and the 1 makes type read as 2.
                return UserSettingsInfo(
                        isOpen = if (parcel.readInt() == 0) null else parcel.readInt(),
                        type = if (parcel.readInt() == 0) null else parcel.readInt(),
                        value = parcel.readString()
                )
            }

            override fun newArray(n: Int): Array<UserSettingsInfo?> {
                return arrayOfNulls(n)
            }
        }
    }

}
