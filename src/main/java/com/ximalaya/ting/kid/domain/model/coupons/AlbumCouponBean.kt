/*
 * Carries one countdown value for an album coupon across a Parcel as a single long. writeToParcel
 * writes that long and CREATOR reads it back, so any new field must be added at the same position
 * on both sides.
 */
package com.ximalaya.ting.kid.domain.model.coupons

import android.os.Parcel
import android.os.Parcelable

data class AlbumCouponBean(
    val couponCountdownTime: Long,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumCouponBean> = object : Parcelable.Creator<AlbumCouponBean> {
            override fun createFromParcel(source: Parcel) = AlbumCouponBean(
                source.readLong(),
            )

            override fun newArray(size: Int): Array<AlbumCouponBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(couponCountdownTime)
    }
}
