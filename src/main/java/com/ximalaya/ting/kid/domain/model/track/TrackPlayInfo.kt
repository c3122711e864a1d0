/*
 * Carries a track's id, album id and title between Android components as a Parcelable, and turns
 * them into a Track with only those three fields set.
 */
package com.ximalaya.ting.kid.domain.model.track

import android.os.Parcel
import android.os.Parcelable

data class TrackPlayInfo(val trackId: Long,
                         val albumId: Long,
                         val title: String)
    : Parcelable {

    fun toTrack(): Track {
        return Track.createBuilder()
                .setId(trackId)
                .setName(title)
                .setAlbumId(albumId)
                .build()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out as trackId, albumId, title; createFromParcel reads them back in that same
     * order, since a Parcel stores no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(trackId)
        dest.writeLong(albumId)
        dest.writeString(title)
    }

    class Creator : Parcelable.Creator<TrackPlayInfo> {
        override fun createFromParcel(parcel: Parcel): TrackPlayInfo {
            return TrackPlayInfo(parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TrackPlayInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TrackPlayInfo> = Creator()
    }
}
