/*
 * Wraps one success flag in a Parcelable value so it can be put into an Intent or Bundle.
 */
package com.ximalaya.ting.kid.domain.model.accompany

import android.os.Parcel
import android.os.Parcelable

data class BoboFirstAtHomeBean(val success: Boolean) : Parcelable {

    /**
     * Writes exactly one int, so createFromParcel reads exactly one back, and any nonzero value
     * there means true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (success) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BoboFirstAtHomeBean> {
            override fun createFromParcel(parcel: Parcel): BoboFirstAtHomeBean {
                return BoboFirstAtHomeBean(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<BoboFirstAtHomeBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
