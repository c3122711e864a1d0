/*
 * Wraps an optional list of intro items and parcels it by hand: writeToParcel emits a presence
 * flag, the item count and each item, and CREATOR.createFromParcel reads the same sequence back.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

data class AlbumIntroInfo(
    val textPictures: List<IntroAlbumBean>? = emptyList()
): Parcelable {

    companion object CREATOR : Parcelable.Creator<AlbumIntroInfo> {
        override fun createFromParcel(parcel: Parcel): AlbumIntroInfo {
            // A 0 flag restores null; otherwise the count sizes the ArrayList, so [a, b]
            // round-trips as 1, 2, a, b, and an empty list as 1, 0.
            val textPictures =  if (parcel.readInt() == 0) {
                null
            } else {
                val listSize = parcel.readInt()
                ArrayList<IntroAlbumBean>(listSize).apply {
                    repeat(listSize) {
                        add(IntroAlbumBean.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return AlbumIntroInfo(textPictures)
        }

        override fun newArray(size: Int): Array<AlbumIntroInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        textPictures?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach {
                it.writeToParcel(dest,flags)
            }
        }?: dest.writeInt(0)
    }
}
