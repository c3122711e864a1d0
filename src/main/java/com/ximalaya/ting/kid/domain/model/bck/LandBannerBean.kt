/*
 * Holds a banner's id, resource URL, target URL and target type as nullable strings, and copies
 * them through a Parcel.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LandBannerBean(
	val id: String?,
	val resourceUrl: String?,
	val directUrl: String?,
	val directType: String?
) : Parcelable {

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<LandBannerBean> {
			// Reads the four strings in the order writeToParcel writes them. Swapping any two
			// would put values into the wrong fields.
			override fun createFromParcel(parcel: Parcel): LandBannerBean = LandBannerBean(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)

			override fun newArray(size: Int): Array<LandBannerBean?> = arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
		writeString(id)
		writeString(resourceUrl)
		writeString(directUrl)
		writeString(directType)
	}

}
