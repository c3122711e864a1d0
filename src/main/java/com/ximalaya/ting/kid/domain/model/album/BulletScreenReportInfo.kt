/*
 * Carries a boolean outcome and an optional target URL through Android parcels, writing the flag
 * as int 1 or 0 and then the URL; Creator must read them back in that same order.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class BulletScreenReportInfo(val result: Boolean, val targetUrl: String? = null) :
    Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (result) 1 else 0)
        out.writeString(targetUrl)
    }

    class Creator : Parcelable.Creator<BulletScreenReportInfo> {
        /**
         * Any nonzero int reads back as true.
         */
        override fun createFromParcel(parcel: Parcel) = BulletScreenReportInfo(
            parcel.readInt() != 0,
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<BulletScreenReportInfo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BulletScreenReportInfo> = Creator()
    }
}
