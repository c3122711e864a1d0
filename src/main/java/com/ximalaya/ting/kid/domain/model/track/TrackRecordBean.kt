/*
 * Holds one track record's sizes, ids, flags and text fields and turns it into an Android Parcel
 * and back. writeToParcel writes the 27 properties in constructor order, and createFromParcel
 * reads them back by position into the constructor. Both sequences must stay aligned field for
 * field, or every later value is read into the wrong property.
 */
package com.ximalaya.ting.kid.domain.model.track

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
data class TrackRecordBean(
    var aacv128Size: Int = 0,
    var aacv164Size: Int = 0,
    var aacv224Size: Int = 0,
    var albumId: Long = 0,
    var createdAt: String?,
    var downloadMatchSize: Long = 0,
    var duration: Int = 0,
    var hasRichIntro: Int = 0,
    var isTryOut: Boolean = false,
    var isVideo: Boolean = false,
    var no: Int = 0,
    var playCount: Int = 0,
    var play32Size: Int = 0,
    var play64Size: Int = 0,
    var recordId: Long = 0,
    var sampleDuration: Int = 0,
    var status: Int = 0,
    var title: String? = null,
    var totalLength: Int = 0,
    var trackSourceId: Long = 0,
    var trackUid: Long = 0,
    var vipType: Int = 0,
    var isFree: Boolean = false,
    var isPaid: Boolean = false,
    var isAuthorized: Boolean = false,
    var recordType: Int = 0,
    var hasUgcRecord: Boolean = false
) : Parcelable {
    /**
     * The Parcelable machinery looks up a static CREATOR field, and naming the companion CREATOR
     * provides it.
     */
    companion object CREATOR : Parcelable.Creator<TrackRecordBean> {
        override fun createFromParcel(parcel: Parcel): TrackRecordBean {
            // Arguments are positional, so a new property needs its read inserted at the same
            // place as its write in writeToParcel.
            return TrackRecordBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, for example size 3 gives
         * [null, null, null].
         */
        override fun newArray(size: Int): Array<TrackRecordBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(aacv128Size)
        out.writeInt(aacv164Size)
        out.writeInt(aacv224Size)
        out.writeLong(albumId)
        // A null createdAt is written as null and comes back as null from readString.
        out.writeString(createdAt)
        out.writeLong(downloadMatchSize)
        out.writeInt(duration)
        out.writeInt(hasRichIntro)
        // Booleans travel as 1 or 0, and the reader treats any non-zero int as true.
        out.writeInt(if (isTryOut) 1 else 0)
        out.writeInt(if (isVideo) 1 else 0)
        out.writeInt(no)
        out.writeInt(playCount)
        out.writeInt(play32Size)
        out.writeInt(play64Size)
        out.writeLong(recordId)
        out.writeInt(sampleDuration)
        out.writeInt(status)
        out.writeString(title)
        out.writeInt(totalLength)
        out.writeLong(trackSourceId)
        out.writeLong(trackUid)
        out.writeInt(vipType)
        out.writeInt(if (isFree) 1 else 0)
        out.writeInt(if (isPaid) 1 else 0)
        out.writeInt(if (isAuthorized) 1 else 0)
        out.writeInt(recordType)
        // This last write must match the last read in createFromParcel.
        out.writeInt(if (hasUgcRecord) 1 else 0)
    }
}
