/*
 * Wraps an optional PracticeAlbumDetailsBasicInfo in a Parcelable and hands the inner fields to
 * that class's own writeToParcel and CREATOR.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PracticeAlbumDetailsInfo(
    val albumInfoResult: PracticeAlbumDetailsBasicInfo? = null
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A presence int comes before the nested object. 0 means null, and nothing else is
        // written; 1 means the basic info's fields follow.
        if ( albumInfoResult == null ) out.writeInt(0) else { out.writeInt(1)
            albumInfoResult.writeToParcel(out,flags)}
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PracticeAlbumDetailsInfo> =
            object : Parcelable.Creator<PracticeAlbumDetailsInfo> {
                override fun createFromParcel(parcel: Parcel): PracticeAlbumDetailsInfo {
                    // The flag is read first, and only then does the same parcel go to the inner
                    // CREATOR, which keeps reading from the current position.
                    return PracticeAlbumDetailsInfo(if ( parcel.readInt() == 0 ) null else PracticeAlbumDetailsBasicInfo.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<PracticeAlbumDetailsInfo?> {
                    return arrayOfNulls(size)
                }

            }
    }
}
