/*
 * Holds one track entry (id, name, word count, play count, duration, free flag, sequence number)
 * and lets Android pass it between components in a Parcel. writeToParcel writes the fields in
 * constructor order, and Creator reads them back in that same order, so any change to one must be
 * mirrored in the other.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 书单声音
 */
@Keep
data class PracticeAlbumTrackItem(
        val recordId: Long,
        val recordName: String? = null,
        val wordNum: Long,//字数
        val readCount: Long,//播放量
        val duration: Long,//时长
        val isFree: Boolean,//是否免费
        val recordNo: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(recordId)
        out.writeString(recordName)
        out.writeLong(wordNum)
        out.writeLong(readCount)
        out.writeLong(duration)
        // isFree goes out as the int 1 or 0, and createFromParcel treats any nonzero int as true.
        out.writeInt(if (isFree) 1 else 0)
        out.writeInt(recordNo)
    }

    class Creator : Parcelable.Creator<PracticeAlbumTrackItem> {
        override fun createFromParcel(parcel: Parcel): PracticeAlbumTrackItem {
            return PracticeAlbumTrackItem(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PracticeAlbumTrackItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PracticeAlbumTrackItem> = Creator()
    }
}
