/*
 * Carries one recommended sound across a Parcel: two strings first, then six nullable numbers,
 * each written as a presence flag followed by its value. The constructor must read the fields in
 * the same order and with the same widths as writeToParcel, or every later field shifts.
 */
package com.ximalaya.ting.kid.domain.model.sound

import android.os.Parcel
import android.os.Parcelable

data class RecommendSoundInfo(
    val albumCover: String? = "",
    val audioTitle: String? = "",
    val duration: Long?,
    val playCount: Long?,
    val labelType: Int?,
    val radioId: Long?,
    val albumId: Long?,
    val recordId: Long?
) : Parcelable {
    /**
     * Only labelType is read with readInt, and the other five numbers are Longs, which matches the
     * writes below.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt().let { if (it == 0) null else parcel.readLong() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(albumCover)
        parcel.writeString(audioTitle)
        // A null duration writes only 0, and a duration of 300 writes the int 1 then the long 300.
        duration.run {
            parcel.writeInt(if (this == null) 0 else 1)
            this?.also { parcel.writeLong(it) }
        }
        playCount.run {
            parcel.writeInt(if (this == null) 0 else 1)
            this?.also { parcel.writeLong(it) }
        }
        labelType.run {
            parcel.writeInt(if (this == null) 0 else 1)
            this?.also { parcel.writeInt(it) }
        }
        radioId.run {
            parcel.writeInt(if (this == null) 0 else 1)
            this?.also { parcel.writeLong(it) }
        }
        albumId.run {
            parcel.writeInt(if (this == null) 0 else 1)
            this?.also { parcel.writeLong(it) }
        }
        // recordId is written last and read last, so a new field has to be appended at the same
        // position in both the constructor and this method.
        recordId.run {
            parcel.writeInt(if (this == null) 0 else 1)
            this?.also { parcel.writeLong(it) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecommendSoundInfo> {
            override fun createFromParcel(parcel: Parcel): RecommendSoundInfo =
                RecommendSoundInfo(parcel)

            override fun newArray(size: Int): Array<RecommendSoundInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
