/*
 * Carries a media type, a URL and a start position across a Parcel.
 */
package com.albera.xmdisney.module.projection

import android.os.Parcel
import android.os.Parcelable

data class CastScreenParamBean(
    var mediaType: Int,
    var url: String,
    var startPosition: String
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them, an int and then two strings; a
     * null string throws at the !! check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun toString(): String {
        return "CastScreenParamBean(mediaType=$mediaType, url='$url', startPosition=$startPosition)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mediaType)
        parcel.writeString(url)
        parcel.writeString(startPosition)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework can find it when rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<CastScreenParamBean> {
        override fun createFromParcel(parcel: Parcel): CastScreenParamBean {
            return CastScreenParamBean(parcel)
        }

        override fun newArray(size: Int): Array<CastScreenParamBean?> {
            return arrayOfNulls(size)
        }
    }
}
