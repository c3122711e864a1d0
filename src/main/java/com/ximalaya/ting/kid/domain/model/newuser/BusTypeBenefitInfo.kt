/*
 * Carries a benefit flag and a business type, both nullable, across Android Parcels. Each value is
 * written after a presence int so that null comes back as null rather than a default.
 */
package com.ximalaya.ting.kid.domain.model.newuser

import android.os.Parcel
import android.os.Parcelable

data class BusTypeBenefitInfo(
    // 是否有权益
    val hasBenefit: Boolean? = false,
    // 对应业务线
    val businessType: Int? = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Layout per field: 0 when null, otherwise 1 then the value; e.g. hasBenefit=true,
        // businessType=3 writes 1,1,1,3.
        if (hasBenefit == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (hasBenefit) 1 else 0)
        }
        if (businessType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(businessType)
        }
    }

    companion object CREATOR : Parcelable.Creator<BusTypeBenefitInfo> {
        override fun createFromParcel(parcel: Parcel): BusTypeBenefitInfo {
            // Reads follow the write order: flag then value, hasBenefit before businessType.
            val hasBenefit = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            val businessType = if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            }
            return BusTypeBenefitInfo(hasBenefit, businessType)
        }

        override fun newArray(size: Int): Array<BusTypeBenefitInfo?> {
            return arrayOfNulls(size)
        }
    }
}
