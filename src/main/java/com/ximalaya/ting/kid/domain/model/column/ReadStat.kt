/*
 * Carries two ints and a string through an Android Parcel; writeToParcel and Creator must keep the
 * same field order.
 */
package com.ximalaya.ting.kid.domain.model.column

import android.os.Parcel
import android.os.Parcelable

data class ReadStat(
        val days: Int,
        val worksCount: Int,
        val bgUrl: String
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable framework looks up by
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ReadStat> = Creator()
    }

    class Creator : Parcelable.Creator<ReadStat> {
        override fun createFromParcel(parcel: Parcel): ReadStat {
            // Reads days, worksCount, then bgUrl, mirroring writeToParcel; a null string throws at
            // the !! assertion.
            return ReadStat(parcel.readInt(), parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ReadStat?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(days)
            writeInt(worksCount)
            writeString(bgUrl)
        }
    }
}
