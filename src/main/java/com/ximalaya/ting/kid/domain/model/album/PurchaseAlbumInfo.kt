/*
 * Wraps an optional list of album ids and makes it Parcelable. writeToParcel writes a null flag,
 * the size and each id, and CREATOR rebuilds a mutable list from that same sequence.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

data class PurchaseAlbumInfo (
    val albumIds:List<Long>? = emptyList()
):Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // Flag 0 means a null list, while an empty list writes flag 1 and size 0, so null and
            // empty stay distinct after a round trip.
            if (albumIds == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(albumIds.size)
                for (albumId in albumIds) {
                    writeLong(albumId)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PurchaseAlbumInfo> {
            override fun createFromParcel(source: Parcel): PurchaseAlbumInfo {
                return PurchaseAlbumInfo(source.run{
                    if (readInt() == 0) null else run {
                        val albumId = mutableListOf<Long>()
                        // The until bound is read once when the range is built, so the size is
                        // consumed before any readLong. For example, [1, 2, 7, 9] restores ids 7
                        // and 9.
                        for (index in 0 until readInt()) {
                            albumId.add(readLong())
                        }
                        albumId
                    }
                })
            }

            override fun newArray(size: Int): Array<PurchaseAlbumInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
