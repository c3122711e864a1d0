/*
 * Carries a popup's title, subtitle, button text, image, scheme, origin id, data tag and resource
 * type, and lets them travel through a Parcel or Java serialization. Every field is required.
 */
package com.ximalaya.ting.kid.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class StartupPopup(val title: String,
                        val subTitle: String,
                        val buttonText:String,
                        val image: String,
                        val scheme: String,
                        val appletsOriginId: String,
                        val dataTag: String,
                        val resourceType: Int) : Parcelable, Serializable {
    override fun describeContents(): Int = 0

    /**
     * Writes seven strings and then one Int in declaration order, and createFromParcel must mirror
     * that order exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(subTitle)
        out.writeString(buttonText)
        out.writeString(image)
        out.writeString(scheme)
        out.writeString(appletsOriginId)
        out.writeString(dataTag)
        out.writeInt(resourceType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StartupPopup> = object : Parcelable.Creator<StartupPopup> {
            // Each readString is asserted non-null, so a Parcel that holds a null string throws
            // NullPointerException here.
            override fun createFromParcel(`in`: Parcel) = StartupPopup(
                `in`.readString()!!, `in`.readString()!!, `in`.readString()!!, `in`.readString()!!, `in`.readString()!!,
                `in`.readString()!!, `in`.readString()!!, `in`.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<StartupPopup>(size)
        }
    }
}
