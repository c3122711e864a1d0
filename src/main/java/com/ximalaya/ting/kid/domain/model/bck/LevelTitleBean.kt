/*
 * Pairs a level code and a level name with a mutable check flag, and carries all three through a
 * Parcel.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LevelTitleBean(
    val level: String?,
    val levelName: String?,
    var check: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LevelTitleBean> {
            // The flag travels as an int, so any nonzero value read becomes true. writeToParcel
            // only writes 1 or 0.
            override fun createFromParcel(parcel: Parcel): LevelTitleBean = LevelTitleBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<LevelTitleBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(level)
        writeString(levelName)
        writeInt(if (check) 1 else 0)
    }

}
