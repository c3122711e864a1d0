/*
 * Holds an optional total count and an optional list of knowledge-point strings, and sends them
 * through a Parcel with an explicit null marker for the count.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

data class SimpleKnowledgeBean(
    val totalCount: Int?,
    val points: List<String>? //知识点
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Int has no direct Parcel form, so 0 marks null and 1 comes before the value.
        // A count of zero is therefore written as 1, 0.
        if (totalCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalCount)
        }
        // writeStringList handles a null list itself, and createStringArrayList reads it back as
        // either null or a new ArrayList.
        parcel.writeStringList(points)
    }

    companion object CREATOR : Parcelable.Creator<SimpleKnowledgeBean> {
        override fun createFromParcel(parcel: Parcel): SimpleKnowledgeBean {
            return SimpleKnowledgeBean(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<SimpleKnowledgeBean?> {
            return arrayOfNulls(size)
        }
    }
}
