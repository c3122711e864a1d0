/*
 * Makes three nullable strings Parcelable by hand; writeToParcel and Creator must use the same
 * field order: img, desc, name.
 */
package com.ximalaya.ting.kid.domain.model

import android.os.Parcel
import android.os.Parcelable

data class DiscountGiftBean(
    val img: String? = "",
    val desc: String? = "",
    val name: String? = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(img)
        writeString(desc)
        writeString(name)
    }

    class Creator : Parcelable.Creator<DiscountGiftBean> {
        /**
         * Reads the strings back in write order, so a null that was written comes back as null.
         */
        override fun createFromParcel(parcel: Parcel): DiscountGiftBean =
            DiscountGiftBean(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<DiscountGiftBean?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiscountGiftBean> = Creator()
    }

}
