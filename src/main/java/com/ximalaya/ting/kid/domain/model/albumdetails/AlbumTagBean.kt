/*
 * Pairs an album tag's name with its nullable id and moves them through a Parcel. The name is
 * written as a string, and the id is written as an int presence flag followed by the long only
 * when the id is non-null. createFromParcel must read the name first and then the flag-guarded id.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

data class AlbumTagBean(
        val tagName: String? = "",
        val tagId: Long?
) : Parcelable {
        companion object CREATOR: Parcelable.Creator<AlbumTagBean> {
                override fun createFromParcel(parcel: Parcel): AlbumTagBean {
                        return AlbumTagBean(
                                parcel.readString(),
                                if (parcel.readInt() == 0) null else parcel.readLong()
                        )
                }

                override fun newArray(size: Int): Array<AlbumTagBean?> {
                        return arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(tagName)
                // A null tagId writes just 0. An id of 42 writes 1 followed by the long 42,
                // matching the conditional read in createFromParcel.
                if (tagId == null) {
                        out.writeInt(0)
                } else {
                        out.writeInt(1)
                        out.writeLong(tagId)
                }
        }
}
