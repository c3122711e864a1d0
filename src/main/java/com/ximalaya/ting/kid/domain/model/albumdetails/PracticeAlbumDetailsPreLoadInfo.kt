/*
 * Bundles optional album detail data and optional AI info into one Parcelable. Each part is
 * written as a presence flag followed by that part's own parcelled fields, with the detail data
 * first and the AI info second. createFromParcel reads them back in the same order through each
 * part's CREATOR.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PracticeAlbumDetailsPreLoadInfo(
    val albumDetailData: PracticeAlbumDetailsInfo? = null,
    val albumAiInfo: PracticeAlbumDetailsAiInfo? = null
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The detail block must come before the AI block because the reader consumes the parcel in
        // sequence. For example, when both parts are null, only 0 and then 0 are written.
        if ( albumDetailData == null ) out.writeInt(0) else { out.writeInt(1)
            albumDetailData.writeToParcel(out,flags)}
        if ( albumAiInfo == null ) out.writeInt(0) else { out.writeInt(1)
            albumAiInfo.writeToParcel(out,flags)}
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField val CREATOR : Parcelable.Creator<PracticeAlbumDetailsPreLoadInfo> = object : Parcelable.Creator<PracticeAlbumDetailsPreLoadInfo> {
            override fun createFromParcel(parcel: Parcel): PracticeAlbumDetailsPreLoadInfo {
                // The two arguments are evaluated left to right, so the first flag and the detail
                // block are consumed before the second flag is read. Swapping them would misread
                // the stream.
                return PracticeAlbumDetailsPreLoadInfo(if ( parcel.readInt() == 0 ) null else PracticeAlbumDetailsInfo.CREATOR.createFromParcel(parcel), if ( parcel.readInt() == 0 ) null else PracticeAlbumDetailsAiInfo.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<PracticeAlbumDetailsPreLoadInfo?> {
                return arrayOfNulls(size)
            }

        }
    }
}
