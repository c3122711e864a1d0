/*
 * Carries the screenshot share data for an album, including an optional Bitmap and several ids,
 * and sends it through an Android Parcel. writeToParcel writes eleven fields in constructor order,
 * and CREATOR.createFromParcel reads them back in that same order to build the constructor
 * arguments. Any field added, removed or reordered in one method has to change in the other, or
 * later values are read from the wrong bytes. The var fields can be reassigned after construction.
 */
package com.ximalaya.ting.kid.domain.model.share

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class ScreenShotAlbumShareInfo(var coverPath: String?,
                                    val title: String?,
                                    val number: Long,
                                    val shareUrl: String?,
                                    var dataTracking: String?,
                                    var    bitmap: Bitmap? = null,
                                    var uid: Long = -1L,
                                    var vipType: Int = 0,
                                    var albumId: Long = 0L,
                                    var trackId: Long = 0L,
                                    var curPage: String? = ""): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(coverPath)
        dest.writeString(title)
        dest.writeLong(number)
        dest.writeString(shareUrl)
        dest.writeString(dataTracking)
        // The Bitmap is nested as a Parcelable, so a null bitmap is written and read back as null.
        dest.writeParcelable(bitmap,flags)
        dest.writeLong(uid)
        dest.writeInt(vipType)
        dest.writeLong(albumId)
        dest.writeLong(trackId)
        dest.writeString(curPage)
    }


    companion object CREATOR : Parcelable.Creator<ScreenShotAlbumShareInfo> {
        override fun createFromParcel(parcel: Parcel): ScreenShotAlbumShareInfo {
            return with(parcel) {
                ScreenShotAlbumShareInfo(
                    readString(),
                    readString(),
                    readLong(),
                    readString(),
                    readString(),
                    readParcelable(ScreenShotAlbumShareInfo::class.java.classLoader),
                    readLong(),
                    readInt(),
                    readLong(),
                    readLong(),
                    readString()
                )
            }
        }

        override fun newArray(size: Int): Array<ScreenShotAlbumShareInfo?> {
            return arrayOfNulls(size)
        }
    }
}
