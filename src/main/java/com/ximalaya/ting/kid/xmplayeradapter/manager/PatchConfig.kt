/*
 * Holds one patch setup (a date, a patch source, an interval, an upper limit, and a dialog cover
 * and link) plus playCount and showCount, two mutable counters that default to zero. It implements
 * Parcelable by hand: writeToParcel writes all eight fields in declaration order, counters
 * included, and the nested creator, reached through the static CREATOR field, reads them back in
 * that order.
 */
package com.ximalaya.ting.kid.xmplayeradapter.manager

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PatchConfig(
        val date: String,
        val patchSrc: String,
        val patchInterval: Int,
        val patchUpperLimit: Int,
        val dialogCover: String,
        val dialogLink: String,
        var playCount: Int = 0,
        var showCount: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(date)
            writeString(patchSrc)
            writeInt(patchInterval)
            writeInt(patchUpperLimit)
            writeString(dialogCover)
            writeString(dialogLink)
            writeInt(playCount)
            writeInt(showCount)
        }
    }

    class PatchConfigCreator : Parcelable.Creator<PatchConfig> {
        /**
         * Read order mirrors writeToParcel; a null in any of the four strings makes !! throw.
         */
        override fun createFromParcel(parcel: Parcel): PatchConfig {
            return PatchConfig(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PatchConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PatchConfig> = PatchConfigCreator()
    }
}
