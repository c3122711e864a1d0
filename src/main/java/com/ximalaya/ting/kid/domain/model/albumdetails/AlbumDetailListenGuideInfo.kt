/*
 * Sends a scroll-to-top hint, a top margin and a list of Track items through a Parcel. The tracks
 * use Java serialization, and createFromParcel casts each one back to Track. The write and read
 * order must stay the same.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.kid.domain.model.track.Track

data class AlbumDetailListenGuideInfo(
    var needScrollToTop: Boolean = false,
    var topMargin: Int = 0,
    var tracks: List<Track>
) :
    Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (needScrollToTop) 1 else 0)
        parcel.writeInt(topMargin)
        // The size goes first so the reader can presize the list and loop. An empty list writes 0
        // and reads back as empty.
        parcel.writeInt(tracks.size)
        tracks.forEach {
            // This relies on Track being Serializable. The matching cast in createFromParcel
            // throws if a read object is not a Track.
            parcel.writeSerializable(it)
        }
    }

    companion object CREATOR : Parcelable.Creator<AlbumDetailListenGuideInfo> {
        override fun createFromParcel(parcel: Parcel): AlbumDetailListenGuideInfo {
            val needScrollToTop = parcel.readInt() != 0
            val topMargin = parcel.readInt()
            val size = parcel.readInt()
            val trackList = ArrayList<Track>(size).apply {
                for (i in 0 until size) {
                    add(parcel.readSerializable() as Track)
                }
            }
            return AlbumDetailListenGuideInfo(
                needScrollToTop,
                topMargin,
                trackList
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<AlbumDetailListenGuideInfo>(size)
    }
}
