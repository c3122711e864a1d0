/*
 * Holds one play-history entry for an album track, with a default for every field. It travels
 * between Android components as a Parcelable. writeToParcel and Creator.createFromParcel walk the
 * same fields in the same order and with the same types, so any field added, removed or reordered
 * must change both together. coverToPlayRecord maps the entry onto the PlayRecord builder.
 */
package com.ximalaya.ting.kid.domain.model.record

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord

/**
 * Keep stops shrinking tools from removing or renaming this class and its members.
 */
@Keep
data class PlayRecordInfo(

        val albumId: Long = 0,

        val albumType: Int = 0,

        val breakSecond: Int = 0,

        val coverPath: String? = null,

        val endedAt: Long = 0,

        val labelType: Int = 0,

        val length: Int = 0,

        val level: String? = "",

        val shortIntro: String? = null,

        val startedAt: Long = 0,

        val title: String? = null,

        val trackTitle: String? = null,

        val trackId: Long = 0,

        val occurTime: Long = 0,

        val recordId: Long? = null,

        val trackIndex: Int = 0,

        val isPaid: Boolean = false,

        val status: Int = 0,

        val trackRecordId: Long = 0,

        val vipType: Int = 0,

        val inAlbumBlackList: Boolean = false
) : android.os.Parcelable {

    class Creator : android.os.Parcelable.Creator<PlayRecordInfo> {
        override fun createFromParcel(parcel: android.os.Parcel): PlayRecordInfo {
            // Reads run in exactly the order writeToParcel writes. Both booleans come back true
            // for any non-zero int, and recordId reads a long only after a non-zero flag.
            return PlayRecordInfo(
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PlayRecordInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up a static field named CREATOR to rebuild the object from a parcel, and
         * JvmField exposes it as a plain static field rather than a getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PlayRecordInfo> = Creator()
    }

    override fun describeContents(): Int {
        // Zero because no file descriptors are written into the parcel.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(albumId)
        out.writeInt(albumType)
        out.writeInt(breakSecond)
        out.writeString(coverPath)
        out.writeLong(endedAt)
        out.writeInt(labelType)
        out.writeInt(length)
        out.writeString(level)
        out.writeString(shortIntro)
        out.writeLong(startedAt)
        out.writeString(title)
        out.writeString(trackTitle)
        out.writeLong(trackId)
        out.writeLong(occurTime)
        // A flag int marks whether recordId is present. Null writes only 0, while 42 writes 1 then
        // 42, so the reader never consumes a long that was not written.
        if (recordId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(recordId)
        }
        out.writeInt(trackIndex)
        // Booleans go out as 1 or 0, and the reader turns them back with != 0.
        out.writeInt(if (isPaid) 1 else 0)
        out.writeInt(status)
        out.writeLong(trackRecordId)
        out.writeInt(vipType)
        out.writeInt(if (inAlbumBlackList) 1 else 0)
    }


    /**
     * Builds a PlayRecord with type fixed at 1 and onShelf true only when status is 1. The record
     * id comes from trackRecordId, not the nullable recordId, and albumType becomes the
     * play-record type.
     */
    fun coverToPlayRecord(): PlayRecord {
        return PlayRecord.createBuilder()
                .setType(1)
                .setTrackId(trackId)
                .setStartTime(startedAt)
                .setTrackName(trackTitle)
                .setAlbumName(title)
                .setEndTime(endedAt)
                .setOnShelf(status == 1)
                .setDuration(length)
                .setCoverImageUrl(coverPath)
                .setBreakSecond(breakSecond)
                .setAlbumId(albumId)
                .setTrackIndex(trackIndex)
                .setPaid(isPaid)
                .setVipType(vipType)
                .setRecordId(trackRecordId)
                .setPlayRecordType(albumType)
                .setLabelType(labelType)
                .setInAlbumBlackList(inAlbumBlackList)
                .setLevel(level)
                .build()
    }
}
