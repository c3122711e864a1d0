/*
 * Describes a single coupon and parcels all eleven of its constructor values, including the
 * mutable isArrowUp display flag. CREATOR passes its reads to the constructor by position, so the
 * order and types of those reads must match writeToParcel exactly. If two same-typed fields were
 * swapped, the values would silently land in the wrong properties.
 */
package com.ximalaya.ting.kid.domain.model.coupons

import android.os.Parcel
import android.os.Parcelable

data class CouponItemInfo(
    /**
     * 优惠券id
     */
    val couponId: Long = 0,

    /**
     * 优惠券名称
     */
    val couponName: String = "",

    /**
     * 优惠券描述
     */
    val description: String = "",

    val discountAmount: Int = 0,

    /**
    endTime
     */
    val endTime: String = "",

    val usingLimitType: Int = 0, //usingLimitType
    val thresholdAmount: Int = 0, //thresholdAmount
    val promoCode: Long = 0,  //promoCode
    val purchaseUrl: String = "",
    val statusId: Int = 0,
    var isArrowUp: Boolean = false,  //箭头向上
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponItemInfo> = object : Parcelable.Creator<CouponItemInfo> {
            override fun createFromParcel(source: Parcel) = CouponItemInfo(
                source.readLong(),
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readLong(),
                source.readString()!!,
                source.readInt(),
                source.readInt() != 0
            )

            override fun newArray(size: Int): Array<CouponItemInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(couponId)
        dest.writeString(couponName)
        dest.writeString(description)
        dest.writeInt(discountAmount)
        dest.writeString(endTime)
        dest.writeInt(usingLimitType)
        dest.writeInt(thresholdAmount)
        dest.writeLong(promoCode)
        dest.writeString(purchaseUrl)
        dest.writeInt(statusId)
        // The boolean is written as 1 or 0, and the reader turns any nonzero int back into true.
        dest.writeInt(if (isArrowUp)1 else  0)
    }
}
