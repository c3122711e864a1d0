/*
 * Holds the share parameters for an album or a track and makes them Parcelable by hand.
 * writeToParcel writes the fields in a fixed order, and the nested Creator reads them back in that
 * same order. CREATOR exposes that Creator to the Android framework. A nullable id is written as a
 * 0/1 flag, followed by the long only when the flag is 1.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

/**
 * 专辑/音轨分享参数
 */
data class AlbumTrackShareInfo(
    val jumpUrl: String? = "",
    val albumId: Long? = null,
    val trackId: Long? = null,

    val shareTitle: String? = "",
    val shareDesc: String? = "",
    val shareCover: String? = "",
    val albumType: String = "",
    val albumPaymentType: String = "",
    val albumVipType: String = "",
    val trackType: String = ""
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(jumpUrl)
            // The flag tells the reader whether a long follows. For example, albumId = 42 writes 1
            // and then 42, while null writes only 0.
            if (albumId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(albumId)
            }
            if (trackId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(trackId)
            }
            writeString(shareTitle)
            writeString(shareDesc)
            writeString(shareCover)
            // These four Strings are non-null and createFromParcel reads them with !!, so they
            // must keep this position in the order.
            writeString(albumType)
            writeString(albumPaymentType)
            writeString(albumVipType)
            writeString(trackType)
        }
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<AlbumTrackShareInfo> {
        override fun createFromParcel(parcel: Parcel): AlbumTrackShareInfo {
            return parcel.run {
                AlbumTrackShareInfo(
                    jumpUrl = readString(),
                    albumId = if (readInt() == 0) null else readLong(),
                    trackId = if (readInt() == 0) null else readLong(),
                    shareTitle = readString(),
                    shareDesc = readString(),
                    shareCover = readString(),
                    albumType = readString()!!,
                    albumPaymentType = readString()!!,
                    albumVipType = readString()!!,
                    trackType = readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<AlbumTrackShareInfo?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumTrackShareInfo> = Creator()
    }
}
