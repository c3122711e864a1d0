/*
 * Carries the parental-task data for a reading screen: a flag, an image URL, a link and a title.
 * It is a Parcelable whose constructor reads fields in the same order writeToParcel writes them.
 */
package com.ximalaya.ting.kid.domain.model.reading

import android.os.Parcel
import android.os.Parcelable

data class ReadingParentTaskBean(
        val hasParentalTask: Int,
        val taskImageUrl: String? = "",
        val taskLink: String? = "",
        val taskTitle: String? = "") : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(hasParentalTask)
        parcel.writeString(taskImageUrl)
        parcel.writeString(taskLink)
        parcel.writeString(taskTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReadingParentTaskBean> {
        override fun createFromParcel(parcel: Parcel): ReadingParentTaskBean {
            return ReadingParentTaskBean(parcel)
        }

        override fun newArray(size: Int): Array<ReadingParentTaskBean?> {
            return arrayOfNulls(size)
        }
    }
}
