/*
 * Parcelable holder for a device banner, made of a nullable jump link and a nullable image link.
 * Writing and reading use the same order, so a round trip restores both strings, nulls included.
 */
package com.ximalaya.ting.kid.domain.model.smartread

import android.os.Parcel
import android.os.Parcelable

data class DravaRenDeviceBannerBean(
        val jumpUrl: String?,
        val imageUrl: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(jumpUrl)
        dest.writeString(imageUrl)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DravaRenDeviceBannerBean> {
        /**
         * The reads must stay in the same order as writeToParcel: jumpUrl first, then imageUrl.
         */
        override fun createFromParcel(source: Parcel?) = DravaRenDeviceBannerBean(
                source!!.readString(), source.readString()
        )

        override fun newArray(size: Int): Array<DravaRenDeviceBannerBean?> = arrayOfNulls(size)
    }
}
