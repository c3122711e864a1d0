/*
 * Holds the title, subtitle and two image paths of an album package header, and moves them through
 * a Parcel as four strings.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AlbumPackageHead(
    var ipUrl: String? = "",
    var coverPath: String? = "",
    val subTitle: String? = "",
    val title: String? = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumPackageHead> = Creator()
    }

    class Creator : Parcelable.Creator<AlbumPackageHead> {
        override fun createFromParcel(parcel: Parcel): AlbumPackageHead {
            // Reads the strings in the order writeToParcel writes them. A null that was written
            // comes back as null, not as the empty default.
            return AlbumPackageHead(
                ipUrl = parcel.readString(),
                coverPath = parcel.readString(),
                subTitle = parcel.readString(),
                title = (parcel.readString())
            )
        }

        override fun newArray(size: Int): Array<AlbumPackageHead?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(ipUrl)
        out.writeString(coverPath)
        out.writeString(subTitle)
        out.writeString(title)
    }
}
