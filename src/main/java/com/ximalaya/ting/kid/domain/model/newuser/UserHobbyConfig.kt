/*
 * Holds the user's hobby configuration as four nullable strings and makes it Parcelable so it can
 * be passed in an Intent or Bundle. writeToParcel and createFromParcel must keep the same field
 * order, because a Parcel stores values by position, not by name.
 */
package com.ximalaya.ting.kid.domain.model.newuser

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * @Description  获取用户兴趣标签结果
 */
data class UserHobbyConfig(
    var strategyId: String? = "",
    var interestTagConfig: String?,
    var ipTagConfig: String?,
    var ipConfig: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(strategyId)
            writeString(interestTagConfig)
            writeString(ipTagConfig)
            writeString(ipConfig)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserHobbyConfig> {
        override fun createFromParcel(parcel: Parcel): UserHobbyConfig {
            // Reads by position, so a null written for strategyId comes back as null rather than
            // the default empty string.
            return UserHobbyConfig(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserHobbyConfig?> {
            return arrayOfNulls(size)
        }
    }

}
