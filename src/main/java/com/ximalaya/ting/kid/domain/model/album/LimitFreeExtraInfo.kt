/*
 * Carries the limit-free day count and the purchase-VIP button title, link and title, and makes
 * them Parcelable by hand. writeToParcel writes a presence flag, then the day count if it is
 * present, then the three strings. The Parcel constructor must read them back in that exact order.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class LimitFreeExtraInfo(
    val limitFreeDays: Int? = 0,
    val purchaseVipButtonTitle: String? = "",
    val purchaseVipJumpUrl: String? = "",
    val purchaseVipTitle: String? = ""
): Parcelable {

    // A leading flag marks whether limitFreeDays was written
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null limitFreeDays writes only the 0 flag and no value. For example, null gives [0,
        // strings...] and 5 gives [1, 5, strings...], and the reader skips the second readInt when
        // the flag is 0.
        if (limitFreeDays == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The smart cast to Int holds because limitFreeDays is a val already checked non-null
            // above.
            parcel.writeInt(limitFreeDays)
        }
        // The strings are written in constructor-parameter order, which is the order the Parcel
        // constructor reads them.
        parcel.writeString(purchaseVipButtonTitle)
        parcel.writeString(purchaseVipJumpUrl)
        parcel.writeString(purchaseVipTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LimitFreeExtraInfo> {
            override fun createFromParcel(parcel: Parcel): LimitFreeExtraInfo {
                return LimitFreeExtraInfo(parcel)
            }

            override fun newArray(size: Int): Array<LimitFreeExtraInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
