/*
 * Describes one knowledge category, with a count string, a name and its word list, and writes and
 * reads them through a Parcel in the same field order.
 */
package com.ximalaya.ting.kid.domain.model.sound

import android.os.Parcel
import android.os.Parcelable

data class KnowledgeCategoryBean(
    val count: String? = "",
    val name: String? = "",
    val words: List<String>? = emptyList()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(count)
        parcel.writeString(name)
        // writeStringList encodes a null list itself, and createStringArrayList reads that back as
        // null, so no separate presence flag is needed.
        parcel.writeStringList(words)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KnowledgeCategoryBean> {
        override fun createFromParcel(parcel: Parcel): KnowledgeCategoryBean {
            return KnowledgeCategoryBean(
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<KnowledgeCategoryBean?> {
            return arrayOfNulls(size)
        }
    }

}
