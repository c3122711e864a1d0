/*
 * Holds three boolean flags as an immutable value that can be passed between Android components by
 * flattening it into a Parcel.
 */
package com.ximalaya.ting.kid.domain.model.accompany

import android.os.Parcel
import android.os.Parcelable

data class AccompanyTagBean(
        val accUser: Boolean,
        val energyReceivable: Boolean,
        val giftReceivable: Boolean
) : Parcelable {

    /**
     * Each boolean is written as an int, 1 or 0, in declaration order, and createFromParcel must
     * read them back in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (accUser) 1 else 0)
        parcel.writeInt(if (energyReceivable) 1 else 0)
        parcel.writeInt(if (giftReceivable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccompanyTagBean> {
            override fun createFromParcel(parcel: Parcel): AccompanyTagBean {
                // Any nonzero int counts as true, so the 1 written for true reads back as true.
                return AccompanyTagBean(
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<AccompanyTagBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
