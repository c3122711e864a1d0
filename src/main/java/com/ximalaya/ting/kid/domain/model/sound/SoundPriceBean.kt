/*
 * Carries a regular price and a VIP price, both nullable Longs, across a Parcel, each as a
 * presence flag followed by its value.
 */
package com.ximalaya.ting.kid.domain.model.sound

import android.os.Parcel
import android.os.Parcelable

data class SoundPriceBean(
    val rmbPrice: Long?,
    val vipRmbPrice: Long?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt().let { if (it == 0) null else parcel.readLong() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is written even when the price is null, but the Long only when it is present,
        // so 990 writes 1 then 990 and null writes just 0.
        parcel.writeInt(rmbPrice.run { if (this == null) 0 else 1 })
        rmbPrice?.apply { parcel.writeLong(this) }
        parcel.writeInt(vipRmbPrice.run {
            if (this == null) 0 else 1
        })
        // Written after the regular price so that the constructor's second read picks it up.
        vipRmbPrice?.apply { parcel.writeLong(this) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SoundPriceBean> {
            override fun createFromParcel(parcel: Parcel): SoundPriceBean =
                SoundPriceBean(parcel)

            override fun newArray(size: Int): Array<SoundPriceBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
