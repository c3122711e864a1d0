/*
 * Carries the outcome of a collect action on one album (album id, success flag, numeric type) as a
 * Parcelable. It writes three fields in a fixed order, and CREATOR reads them back in that order.
 */
package com.ximalaya.ting.kid.domain.model.collect

import android.os.Parcel
import android.os.Parcelable

data class CollectInfo(
        val albumId: Long,
        val success: Boolean,
        val type: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CollectInfo> {
            override fun createFromParcel(parcel: Parcel): CollectInfo {
                // The reads are long, int and int, matching writeToParcel. The success flag is
                // true for any non-zero value.
                return CollectInfo(
                     albumId = parcel.readLong(),
                     success = parcel.readInt() != 0,
                     type = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<CollectInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flag is written as 1 or 0 so it fits in the int slot that createFromParcel reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(albumId)
        dest.writeInt(if (success) 1 else 0)
        dest.writeInt(type)
    }

}
