/*
 * Holds a name and an integer icon, written to a Parcel as a string then an int, and read back in
 * that order by Creator.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

data class AlbumRecommendTitle(
    val name: String,
    val icon: Int
) : Parcelable {

    class Creator : Parcelable.Creator<AlbumRecommendTitle> {
        override fun createFromParcel(parcel: Parcel): AlbumRecommendTitle {
            return AlbumRecommendTitle(
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AlbumRecommendTitle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumRecommendTitle> = Creator()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(icon)
    }

    override fun describeContents(): Int {
        return 0
    }
}
