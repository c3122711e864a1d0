/*
 * Parcels a ReadStat plus three strings by nesting: the ReadStat's fields are written first into
 * the same parcel, then avatar, name and url, and Creator reads them back in that order.
 */
package com.ximalaya.ting.kid.domain.model.column

import android.os.Parcel
import android.os.Parcelable

data class ReadStatPoster(
        val readStat: ReadStat,
        val avatar: String,
        val name: String,
        val url: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReadStatPoster> = Creator()
    }

    class Creator : Parcelable.Creator<ReadStatPoster> {
        override fun createFromParcel(parcel: Parcel): ReadStatPoster {
            // ReadStat.CREATOR consumes its own three fields from the shared parcel position
            // before the three strings are read; any null string throws.
            return ReadStatPoster(
                    ReadStat.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ReadStatPoster?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        readStat.writeToParcel(out, flags)
        out.apply {
            writeString(avatar)
            writeString(name)
            writeString(url)
        }
    }
}
