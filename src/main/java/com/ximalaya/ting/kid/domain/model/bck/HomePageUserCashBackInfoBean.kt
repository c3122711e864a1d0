/*
 * Holds a cash-back activity's start and end times, name, status and two numeric references. It
 * copies them to and from a Parcel so that null Long fields stay null after the trip.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class HomePageUserCashBackInfoBean(
	val startTime: String?  = "",
	val endTime: String? = "",
	val activityName: String? = "",
	val activityStatus: String? = "",
	val activityStatusRef: Long? = 0,
	val semesterRef: Long? = 0
) : Parcelable {

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<HomePageUserCashBackInfoBean> {
			// Reads the fields in the same order that writeToParcel writes them. Each Long is
			// preceded by an int marker: 0 gives null, and any other value means a long follows.
			override fun createFromParcel(parcel: Parcel): HomePageUserCashBackInfoBean =
					HomePageUserCashBackInfoBean(
						parcel.readString(),
						parcel.readString(),
						parcel.readString(),
						parcel.readString(),
						if (parcel.readInt() == 0) null else parcel.readLong(),
						if (parcel.readInt() == 0) null else parcel.readLong()
					)

			override fun newArray(size: Int): Array<HomePageUserCashBackInfoBean?>  = arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int  = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
			writeString(startTime)
			writeString(endTime)
			writeString(activityName)
			writeString(activityStatus)
		// The null case writes only the 0 marker. A present value writes 1 and then the long, so
		// semesterRef 7 is written as 1, 7.
		if(activityStatusRef == null){
			writeInt(0)
		}else{
			writeInt(1)
			writeLong(activityStatusRef)
		}
			if(semesterRef == null){
				writeInt(0)
			}else{
				writeInt(1)
				writeLong(semesterRef)
			}

	}

}
