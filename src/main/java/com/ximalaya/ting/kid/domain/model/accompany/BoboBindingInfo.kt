/*
 * Wraps a single binding flag in a Parcelable value; @Keep stops code shrinking from removing or
 * renaming the class and its members.
 */
package com.ximalaya.ting.kid.domain.model.accompany

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class BoboBindingInfo(
        val isBinding: Boolean
) : Parcelable {

    /**
     * The flag travels as one int, 1 for true and 0 for false, matching the single readInt in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isBinding) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BoboBindingInfo> {
            override fun createFromParcel(parcel: Parcel): BoboBindingInfo {
                return BoboBindingInfo(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<BoboBindingInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
