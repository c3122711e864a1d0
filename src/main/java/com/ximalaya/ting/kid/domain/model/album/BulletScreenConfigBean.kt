/*
 * Carries one bullet-screen config entry made of four nullable strings and parcels it.
 * writeToParcel writes bizCode, attribute, URL and title in that order, and the creator reads them
 * back in the same order, so the two must change together.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class BulletScreenConfigBean(
        val bizCode: String?,
        val bulletScreenAttribute: String?,
        val bulletScreenUrl: String?,
        val bulletScreenTitle: String?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BulletScreenConfigBean> = object : Parcelable.Creator<BulletScreenConfigBean> {
            override fun createFromParcel(parcel: Parcel): BulletScreenConfigBean {
                // The arguments are positional, so the read order must match both the
                // constructor's parameter order and the write order.
                return BulletScreenConfigBean(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<BulletScreenConfigBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bizCode)
        dest.writeString(bulletScreenAttribute)
        dest.writeString(bulletScreenUrl)
        dest.writeString(bulletScreenTitle)
    }

    override fun describeContents(): Int {
        return 0
    }
}
