/*
 * Holds an album's ranking entry and flattens it to a Parcel so it can travel between Android
 * components. writeToParcel and createFromParcel must stay in lockstep: the nullable contentId and
 * rankType each get an int presence flag before their value, isInRank becomes an int, and rankName
 * and ranking go in as they are.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

data class AlbumRankBean(
        val contentId: Long?,
        val isInRank: Boolean,
        val rankName: String? = "",
        val rankType: Int?,
        val ranking: Int
) :Parcelable {
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
                if (contentId == null) {
                        out.writeInt(0)
                } else {
                        out.writeInt(1)
                        out.writeLong(contentId)
                }
                // Parcel has no plain boolean writer here, so true is stored as 1 and false as 0,
                // and the reader treats any non-zero value as true.
                out.writeInt(if (isInRank) 1 else 0)
                // writeString accepts null, so a null rankName survives the round trip as null
                // rather than the default empty string.
                out.writeString(rankName)
                if (rankType == null) {
                        out.writeInt(0)
                } else {
                        out.writeInt(1)
                        out.writeInt(rankType)
                }
                // ranking is a non-null Int, so it is written with no presence flag and is always
                // the last value read.
                out.writeInt(ranking)
        }

        companion object CREATOR: Parcelable.Creator<AlbumRankBean> {
                /**
                 * The reads mirror writeToParcel exactly: contentId flag and long, isInRank,
                 * rankName, rankType flag and int, then ranking.
                 */
                override fun createFromParcel(parcel: Parcel) = AlbumRankBean(
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        parcel.readInt() != 0,
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readInt()
                )

                override fun newArray(size: Int) = arrayOfNulls<AlbumRankBean?>(size)
        }
}
