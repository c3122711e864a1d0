/*
 * Carries an album's id, title, cover, optional list of IntroAlbumBean sections and VIP type
 * through an Android Parcel, with writeToParcel and the nested Creator sharing one field order.
 * The list is stored as a presence flag, a count, then each bean's record inline, so
 * IntroAlbumBean's parcel layout is part of this one.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

data class BaseModeAlbumInfo(
    val albumId: Long,
    val albumTitle: String?,
    val coverPath: String?,
    val textPictures: MutableList<IntroAlbumBean>? = mutableListOf(),
    val vipType: Int,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseModeAlbumInfo> = Creator()
    }

    class Creator : Parcelable.Creator<BaseModeAlbumInfo> {
        override fun createFromParcel(parcel: Parcel): BaseModeAlbumInfo {
            return BaseModeAlbumInfo(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else parcel.readInt().let { size ->
                    ArrayList<IntroAlbumBean>(size).apply {
                        repeat(size) {
                            add(IntroAlbumBean.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BaseModeAlbumInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeLong(albumId)
            writeString(albumTitle)
            writeString(coverPath)
            // A null list writes only 0 and an empty one writes 1 then 0, so the reader keeps them
            // apart; a list of two beans writes 1, then 2, then the two bean records.
            textPictures?.apply {
                writeInt(1)
                writeInt(size)
                forEach {
                    it.writeToParcel(out, flags)
                }
            } ?: writeInt(0)
            writeInt(vipType)
        }
    }
}
