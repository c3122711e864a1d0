/*
 * Holds the texts and image URL for the dialog shown on closing as five nullable strings, and
 * makes them Parcelable so they can be passed between components.
 */
package com.ximalaya.ting.kid.domain.model.newuser

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * @Description  关闭弹窗信息
 */
data class UserRetainedInfo(
    val buttonCommit: String? = "",
    val buttonDesc: String? = "",
    val imageUrl: String? = "",
    val subTitle: String? = "",
    val title: String? = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order must match the read order in createFromParcel, since the Parcel keeps only
     * position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(buttonCommit)
            writeString(buttonDesc)
            writeString(imageUrl)
            writeString(subTitle)
            writeString(title)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserRetainedInfo> {
        override fun createFromParcel(parcel: Parcel): UserRetainedInfo = parcel.run {
            // Arguments are positional, so the five reads fill buttonCommit through title in the
            // order they were written.
            UserRetainedInfo(
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
            )
        }

        override fun newArray(size: Int): Array<UserRetainedInfo?> = arrayOfNulls(size)
    }
}
