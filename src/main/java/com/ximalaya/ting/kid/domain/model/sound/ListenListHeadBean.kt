/*
 * Holds header data for a listening list: id, title, header picture URL, recommendation reason,
 * total count and play count. It is Parcelable: the three strings are written directly, and the
 * nullable id and counts each get a presence int followed by their value.
 */
package com.ximalaya.ting.kid.domain.model.sound

import android.os.Parcel
import android.os.Parcelable

data class ListenListHeadBean constructor(
    val tingListId: Long?,
    val title: String? = "",
    val headPicUrl: String? = "",
    val recommendReason: String? = "",
    val totalCount: Int?,
    val playCount: Int?
    ) : Parcelable {

    /**
     * The layout is the id marker and long, then the three strings, then two count markers with
     * their ints. The reader below must follow this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (tingListId == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(tingListId)
        }
        parcel.writeString(title)
        parcel.writeString(headPicUrl)
        parcel.writeString(recommendReason)
        if (totalCount == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(totalCount)
        }
        if (playCount == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(playCount)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ListenListHeadBean> {
        /**
         * The id is read back with readLong because it was written with writeLong. Reading it as
         * an int would misalign every later field.
         */
        override fun createFromParcel(parcel: Parcel) = ListenListHeadBean(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt()
        )

        override fun newArray(size: Int): Array<ListenListHeadBean?> = arrayOfNulls(size)
    }
}
