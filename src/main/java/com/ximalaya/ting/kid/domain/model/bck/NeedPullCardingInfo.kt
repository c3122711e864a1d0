/*
 * Holds two optional yes/no flags and three strings for a reminder prompt, and moves them through
 * a Parcel. A null flag stays distinct from false.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class NeedPullCardingInfo(
	val needRemindBuyLongCamp: Boolean? = false,
	val needPunchCard: Boolean? = false,
	val addTeacherUrl: String? = "",
	val buttonDesc: String? = "",
	val picUrl: String? = ""
) : Parcelable {


	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<NeedPullCardingInfo> {
			// Each Boolean begins with a presence int, where 0 means null. When that int is not 0,
			// a second int follows, and any nonzero value there is read as true.
			override fun createFromParcel(parcel: Parcel): NeedPullCardingInfo =
					NeedPullCardingInfo(
						if (parcel.readInt() == 0) null else parcel.readInt() != 0,
						if (parcel.readInt() == 0) null else parcel.readInt() != 0,
						parcel.readString(),
						parcel.readString(),
						parcel.readString()
					)

			override fun newArray(size: Int): Array<NeedPullCardingInfo?> = arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int  = 0

	/**
	 * The order must match createFromParcel: both flags first, then the three strings. For
	 * example, needPunchCard false writes 1, 0, while null writes only 0.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
		if (needRemindBuyLongCamp == null) {
			writeInt(0)
		}else{
			writeInt(1)
			writeInt(if(needRemindBuyLongCamp) 1 else 0)
		}
		if (needPunchCard == null) {
			writeInt(0)
		}else{
			writeInt(1)
			writeInt(if(needPunchCard) 1 else 0)
		}
		writeString(addTeacherUrl)
		writeString(buttonDesc)
		writeString(picUrl)
	}

}
