/*
 * Describes a coupon tab by a name and a coupon type, both nullable, and parcels them. The name
 * goes through writeString, which carries null directly. The type needs an extra flag int because
 * a Parcel int has no null form.
 */
package com.ximalaya.ting.kid.domain.model.coupons

import android.os.Parcel
import android.os.Parcelable

data class CouponsTabBean constructor(
    val tabName: String? = "",
    val couponsType: Int? = -1
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponsTabBean> = object : Parcelable.Creator<CouponsTabBean> {
            override fun createFromParcel(source: Parcel) = CouponsTabBean(
                source.readString(),
                if (source.readInt()==0) null else source.readInt()
            )

            override fun newArray(size: Int): Array<CouponsTabBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tabName)
        // presence flag, then the value
        if (couponsType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(couponsType)
        }
    }
}
