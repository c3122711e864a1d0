/*
 * Describes a parent task attached to a lesson: an integer flag plus image link, link and title
 * strings. It is written to and read from a Parcel by position.
 */
package com.ximalaya.ting.kid.domain.model.live

import android.os.Parcel
import android.os.Parcelable

/**
 * 上课专注任务
 */
data class ParentTaskBean(
        val hasParentalTask: Int,
        val taskImageUrl: String? = "",
        val taskLink: String? = "",
        val taskTitle: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The non-null Int goes first, followed by the three strings. createFromParcel must read one
     * int and then three strings in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(hasParentalTask)
        parcel.writeString(taskImageUrl)
        parcel.writeString(taskLink)
        parcel.writeString(taskTitle)
    }

    companion object CREATOR : Parcelable.Creator<ParentTaskBean> {
        override fun createFromParcel(parcel: Parcel): ParentTaskBean {
            return ParentTaskBean(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ParentTaskBean?> {
            return arrayOfNulls(size)
        }
    }
}
