/*
 * Holds a camp id and two optional URL strings, and is parcelled manually. The long is written
 * first and then the strings, and Creator must read them back in exactly that order.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ResourceInfoBean(
    val campId: Long,
    val directUrl: String? = "",
    val resourceUrl: String? = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(campId)
        parcel.writeString(directUrl)
        parcel.writeString(resourceUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResourceInfoBean> = Creator()
    }

    class Creator : Parcelable.Creator<ResourceInfoBean> {
        override fun createFromParcel(parcel: Parcel): ResourceInfoBean {
            return ResourceInfoBean(parcel.readLong(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ResourceInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
