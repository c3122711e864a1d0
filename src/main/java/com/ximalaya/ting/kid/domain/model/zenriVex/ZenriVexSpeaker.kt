package com.ximalaya.ting.kid.domain.model.zenriVex

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ZenriVexSpeaker(
    var domain: String,
    var speaker_name: String,
    var speaker_variant: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the positional read in createFromParcel. ZenriVexStreamConfig embeds
     * these three strings inline, so adding or reordering fields here shifts its layout too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(domain)
        parcel.writeString(speaker_name)
        parcel.writeString(speaker_variant)
    }

    companion object CREATOR : Parcelable.Creator<ZenriVexSpeaker> {
        override fun createFromParcel(parcel: Parcel): ZenriVexSpeaker {
            return ZenriVexSpeaker(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ZenriVexSpeaker?> {
            return arrayOfNulls(size)
        }
    }
}
