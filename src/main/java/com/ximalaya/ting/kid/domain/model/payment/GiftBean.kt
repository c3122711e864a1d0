/*
 * Carries a gift's integer type and string fields and copies them to and from a Parcel by hand.
 * createFromParcel passes its reads to the constructor in declaration order. That order must match
 * the writes in writeToParcel, or values land in the wrong fields.
 */
package com.ximalaya.ting.kid.domain.model.payment

import android.os.Parcel
import android.os.Parcelable

data class GiftBean(
    val giftId : String? = "",
    val giftType : Int,
    val giftUrl : String? = "",
    val giftName : String? = "",
    val giftDesc : String? = "",
    val buyButtonDesc : String? = "",
    val buySkipUrl : String? = ""
) : Parcelable {
    class Creator : Parcelable.Creator<GiftBean> {
        override fun createFromParcel(parcel: Parcel): GiftBean {
            return GiftBean(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GiftBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftBean> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel.writeString records a null string, so a null field reads back as null, not as the
     * empty default.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(giftId)
        out.writeInt(giftType)
        out.writeString(giftUrl)
        out.writeString(giftName)
        out.writeString(giftDesc)
        out.writeString(buyButtonDesc)
        out.writeString(buySkipUrl)
    }
}
