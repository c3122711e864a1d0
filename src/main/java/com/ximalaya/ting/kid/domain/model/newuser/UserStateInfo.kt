/*
 * Holds whether the user is new and makes it Parcelable so the flag can be passed between
 * components.
 */
package com.ximalaya.ting.kid.domain.model.newuser

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 *
 * @Description  获取用户状态结果
 */
@Keep
data class UserStateInfo(
    val isNewUser: Boolean,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // The flag is stored as an int, with true as 1 and false as 0. Reading treats any
            // nonzero value as true.
            writeInt(if (isNewUser) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserStateInfo> {
        override fun createFromParcel(parcel: Parcel): UserStateInfo = parcel.run {
            UserStateInfo(
                readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<UserStateInfo?> = arrayOfNulls(size)
    }

}
