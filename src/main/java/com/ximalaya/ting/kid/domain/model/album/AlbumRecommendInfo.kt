/*
 * Carries an album's recommendation block and converts it to and from an Android Parcel.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order. The
 * nullable Int and the two list fields each get a 1/0 presence flag first. A list then adds its
 * size, followed by each AlbumRecommendBean in its own parcel form.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

data class AlbumRecommendInfo(
    val buttonText: String?,
    val jumpLink: String?,
    val showButton: Int?,
    val ageRange: String?,
    val albumContentCategory: String?,
    val level: String?,
    val otherUserListenAlbumList: List<AlbumRecommendBean>?,
    val highlyRecommendAlbumList: List<AlbumRecommendBean>?
) : Parcelable {

    class Creator : Parcelable.Creator<AlbumRecommendInfo> {
        override fun createFromParcel(parcel: Parcel): AlbumRecommendInfo {
            return AlbumRecommendInfo(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // The size is read only after a non-zero flag, so a non-null empty list
                    // (written as 1, 0) comes back as an empty list rather than null.
                    val size = parcel.readInt()
                    val list = ArrayList<AlbumRecommendBean>(size)
                    for (index in 0 until size) {
                        // Each bean must read exactly what its own writeToParcel wrote, so that
                        // the next field starts at the right position in the parcel.
                        list.add(AlbumRecommendBean.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val list = ArrayList<AlbumRecommendBean>(size)
                    for (index in 0 until size) {
                        list.add(AlbumRecommendBean.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<AlbumRecommendInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumRecommendInfo> = Creator()
    }

    /**
     * The write order here must match the argument order read in Creator, which Kotlin evaluates
     * left to right.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(buttonText)
        out.writeString(jumpLink)
        if (showButton == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(showButton)
        }
        out.writeString(ageRange)
        out.writeString(albumContentCategory)
        out.writeString(level)
        if (otherUserListenAlbumList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(otherUserListenAlbumList.size)
            for (bean in otherUserListenAlbumList) {
                bean.writeToParcel(out, flags)
            }
        }
        if (highlyRecommendAlbumList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(highlyRecommendAlbumList.size)
            for (bean in highlyRecommendAlbumList) {
                bean.writeToParcel(out, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
