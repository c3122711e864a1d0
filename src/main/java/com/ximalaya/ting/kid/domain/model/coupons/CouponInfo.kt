/*
 * Holds one page of coupons, a last-page flag and a list of promo codes, and flattens them into a
 * Parcel. writeToParcel writes the coupon list, then the flag, then the promo codes, and CREATOR
 * reads them back in that same order. Each coupon is handed to CouponItemInfo's own writer and
 * CREATOR, so the item format is defined there. After the round trip, a null list and an empty
 * list stay distinct.
 */
package com.ximalaya.ting.kid.domain.model.coupons

import android.os.Parcel
import android.os.Parcelable

data class CouponInfo constructor(
    val couponList: List<CouponItemInfo>?,
    val wetherLastPage: Boolean = false,
    val promoCodeList: List<Long>?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponInfo> = object : Parcelable.Creator<CouponInfo> {
            override fun createFromParcel(source: Parcel): CouponInfo {
                // each list is written as a presence flag, then its size, then its items
                val couponList: ArrayList<CouponItemInfo>?
                if (source.readInt() == 0) {
                    couponList = null
                } else {
                    val size = source.readInt()
                    couponList = ArrayList(size)
                    for (i in 0 until size) {
                        // Each item reads exactly the fields that CouponItemInfo.writeToParcel
                        // wrote, which leaves the parcel positioned at the last-page flag or the
                        // next item.
                        couponList.add(CouponItemInfo.CREATOR.createFromParcel(source))
                    }
                }
                // Any nonzero int reads as true, and the writer only writes 1 or 0.
                val wetherLastPage = source.readInt() != 0
                var promoCodeList: ArrayList<Long>? = null
                if (source.readInt() != 0) {
                    val size = source.readInt()
                    promoCodeList = ArrayList(size)
                    for (i in 0 until size) {
                        promoCodeList.add(source.readLong())
                    }
                }
                return CouponInfo(couponList, wetherLastPage, promoCodeList)
            }

            override fun newArray(size: Int): Array<CouponInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Example: two coupons and a null promo list are written as 1, 2, item, item, then the
        // flag, then a single 0.
        if (couponList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(couponList.size)
            couponList.forEach {
                it.writeToParcel(dest,flags)
            }
        }
        dest.writeInt(if (wetherLastPage)1 else  0)
        if (promoCodeList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(promoCodeList.size)
            promoCodeList.forEach { dest.writeLong(it)}
        }
    }
}
