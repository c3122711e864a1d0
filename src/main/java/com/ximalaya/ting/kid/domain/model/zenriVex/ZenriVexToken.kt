/*
 * Holds a success flag, code, message and optional TokenBean, and parcels them in that order; a
 * 1/0 marker before data tells createFromParcel whether a TokenBean follows.
 */
package com.ximalaya.ting.kid.domain.model.zenriVex

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ZenriVexToken(
    var success: Boolean,
    val code: Int,
    val message: String,
    val data: TokenBean?,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(if (success) 1 else 0)
        writeInt(code)
        writeString(message)
        data?.let {
            // When data is null, only the 0 marker is written and no TokenBean string follows.
            writeInt(1)
            data.writeToParcel(this, flags)
        } ?: writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<ZenriVexToken> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // Kotlin evaluates arguments left to right, so the reads happen in the same order as
            // the writes.
            ZenriVexToken(readInt() != 0, readInt(), readString()!!,
                if (readInt() != 0) TokenBean.createFromParcel(this) else null)
        }

        override fun newArray(size: Int) = arrayOfNulls<ZenriVexToken?>(size)
    }
}
