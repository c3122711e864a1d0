/*
 * Carries an album's regular and VIP prices as nullable longs across Android process or component
 * boundaries via Parcel. Each price is written as an int presence flag (0 for null, 1 otherwise),
 * followed by the long only when present, so createFromParcel must read the two flag-and-value
 * pairs in the same order writeToParcel writes them.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

data class AlbumPriceBean(
        val rmbPrice: Long?,
        val vipRmbPrice: Long?
): Parcelable {
    companion object CREATOR: Parcelable.Creator<AlbumPriceBean> {
        /**
         * Argument order matches the write order: the rmbPrice flag and value come first, then
         * vipRmbPrice. A 0 flag yields null, and no long is consumed for it.
         */
        override fun createFromParcel(parcel: Parcel) = AlbumPriceBean(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<AlbumPriceBean>(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null price writes only the 0 flag. For example, (null, 500) becomes int 0, int 1, long
        // 500.
        if (rmbPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(rmbPrice)
        }
        if (vipRmbPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(vipRmbPrice)
        }
    }
}
