/*
 * Holds the identifiers, score and tracking string for sharing a record, and sends them through an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order.
 */
package com.ximalaya.ting.kid.domain.model.share

import android.os.Parcel
import android.os.Parcelable

data class RecordShareInfo(val albumId: Long, val recordId: Long, val dataTracking: String, val readType: Int,
                           val score: Int, val dataTrackRecordId: Long? = 0) : Parcelable {

    override fun describeContents() = 0 

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(albumId)
        dest.writeLong(recordId)
        dest.writeString(dataTracking)
        dest.writeInt(readType)
        dest.writeInt(score)
        // The nullable Long is written with an int flag in front: 0 means null and no long
        // follows. A value of 42 writes 1 and then 42.
        if (dataTrackRecordId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(dataTrackRecordId)
        }
    }

    companion object CREATOR : Parcelable.Creator<RecordShareInfo> {
        /**
         * Reads in the same order as writeToParcel. readString()!! throws if the string is null,
         * but dataTracking is non-null when written.
         */
        override fun createFromParcel(parcel: Parcel): RecordShareInfo {
            return with(parcel) {
                RecordShareInfo(
                    readLong(),
                    readLong(),
                    readString()!!,
                    readInt(),
                    readInt(),
                    readInt().let { if (it == 0) null else readLong() }
                )
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<RecordShareInfo>(size)
    }
}
