/*
 * Holds the optional pop-up URL, jump URL and privilege type returned for a bind and lets them
 * travel in a Parcel. The creator reads the three strings back in the same order that
 * writeToParcel writes them, so the two must change together.
 */
package com.ximalaya.ting.kid.domain.model.album

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class BaJiBindResponse(
        val benefitPopUrl: String? = null,
        val benefitJumpUrl: String? = null,
        val privilegeType: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaJiBindResponse> = object : Parcelable.Creator<BaJiBindResponse> {
            override fun createFromParcel(parcel: Parcel): BaJiBindResponse {
                // Values are read in write order, and any field written as null comes back as
                // null.
                return BaJiBindResponse(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<BaJiBindResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(benefitPopUrl)
        dest.writeString(benefitJumpUrl)
        dest.writeString(privilegeType)
    }

    override fun describeContents(): Int {
        return 0
    }
}
