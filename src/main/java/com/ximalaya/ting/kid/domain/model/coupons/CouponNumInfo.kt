/*
 * Pairs a coupon count with a has-coupon flag and parcels them as two ints, count first. CREATOR
 * reads them in that order and turns any nonzero second int into true. The two fields are stored
 * independently, so the parcel keeps whatever combination it was given.
 */
package com.ximalaya.ting.kid.domain.model.coupons

import android.os.Parcel
import android.os.Parcelable

data class CouponNumInfo(
    val couponSize: Int=0,
    val hasCoupon:Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponNumInfo> = object : Parcelable.Creator<CouponNumInfo> {
            override fun createFromParcel(source: Parcel): CouponNumInfo {
                return CouponNumInfo(
                    source.readInt(),
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<CouponNumInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(couponSize)
        dest.writeInt(if (hasCoupon)1 else  0)
    }
}
