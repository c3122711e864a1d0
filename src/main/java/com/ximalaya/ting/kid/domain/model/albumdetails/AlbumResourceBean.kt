/*
 * Describes an album's image resource (image link, name, redirect link and pixel size) and copies
 * it through a Parcel. The three nullable strings are written first and the two size ints last,
 * and createFromParcel reads them back positionally in that same order. No field carries a
 * presence flag.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

data class AlbumResourceBean(
        val imageUrl: String? = "",
        val name :String? = "",
        val redirectUrl: String? = "",
        val width: Int = 0,
        val height: Int = 0
) : Parcelable {
        companion object CREATOR: Parcelable.Creator<AlbumResourceBean> {
                /**
                 * The constructor defaults apply only when an argument is omitted. Here every
                 * argument is passed, so a string written as null is read back as null, not as an
                 * empty string.
                 */
                override fun createFromParcel(parcel: Parcel): AlbumResourceBean {
                        return AlbumResourceBean(
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readInt(),
                                parcel.readInt()
                        )
                }

                override fun newArray(size: Int): Array<AlbumResourceBean?> {
                        return arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(imageUrl)
                out.writeString(name)
                out.writeString(redirectUrl)
                // width and height are non-null Ints that default to 0, so they are written
                // directly without a flag.
                out.writeInt(width)
                out.writeInt(height)
        }

}
